/*
 * Opens one item shown on the home list. openByQuery gets the host activity, the item id and true,
 * and the callback it is handed builds a bundle with a fixed title and the URL it receives, then
 * navigates from homeFragment to the page destination.
 */
package app.pinduoduo.home;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.tordavel.R;
import com.tordavel.data.PinduoduoItem;
import com.tordavel.pinduoduo.PinduoduoHome;

import app.jingdong.PinduoduoOpener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PinduoduoHomeClickListener implements View.OnClickListener {

    public final PinduoduoHome.PinduoduoHomeAdapter holder;
    public final PinduoduoItem item;

    public PinduoduoHomeClickListener(PinduoduoHome.PinduoduoHomeAdapter holder, PinduoduoItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        // Unlike the search listener, this passes true as the third argument; whether and when the
        // callback is called is up to openByQuery.
        PinduoduoOpener.Companion.getInstance().openByQuery(
                holder.homeFragment.getActivity(),
                item.getItem_id(),
                true,
                new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String url) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "领券购买");
                        bundle.putString("url", url);
                        NavController navController = NavHostFragment.findNavController(holder.homeFragment);

                        // navigate throws IllegalArgumentException if the current destination has
                        // no such action.
                        navController.navigate(R.id.action_pinduoduoHome_to_pinduoduoPage, bundle);
                        return Unit.INSTANCE;
                    }
                }
        );
    }

}
