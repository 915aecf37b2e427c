/*
 * Opens one listed item from the home screen. The item id goes to JingdongLauncher.queryAndOpen,
 * and the callback handed to it takes a URL and navigates the host fragment to the page
 * destination with that URL and a fixed title. The fragment and its activity are both read from
 * the adapter held in holder.
 */
package app.jingdong.category;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.tordavel.R;
import com.tordavel.data.JingdongItem;
import com.tordavel.jingdong.JingdongHome;

import app.jingdong.JingdongLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class JingdongItemClickListener implements View.OnClickListener {

    public final JingdongHome.ItemAdapter holder;
    public final JingdongItem item;

    public JingdongItemClickListener(JingdongHome.ItemAdapter holder, JingdongItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        // The third argument is passed as true here; whether and when the callback runs is decided
        // by queryAndOpen.
        JingdongLauncher.Companion.getInstance().queryAndOpen(
                holder.parentFragment.getActivity(),
                item.getItem_id(),
                true,
                new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String url) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "领券购买");
                        bundle.putString("url", url);
                        NavController navController = NavHostFragment.findNavController(holder.parentFragment);

                        // navigate throws IllegalArgumentException if the current destination has
                        // no such action.
                        navController.navigate(R.id.action_jingdongHome_to_jingdongPage, bundle);
                        return Unit.INSTANCE;
                    }
                }
        );
    }

}
