/*
 * Opens one item from the search results the same way the home list does: through openByQuery,
 * with a callback that navigates parentFragment to the page destination with a fixed title and the
 * received URL.
 */
package app.pinduoduo.home;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.tordavel.R;
import com.tordavel.data.PinduoduoItem;
import com.tordavel.pinduoduo.PinduoduoSearch;

import app.jingdong.PinduoduoOpener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PinduoduoSearchClickListener implements View.OnClickListener {

    public final PinduoduoSearch.SearchResultAdapter holder;
    public final PinduoduoItem item;

    public PinduoduoSearchClickListener(PinduoduoSearch.SearchResultAdapter holder, PinduoduoItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        // The third argument is false here, where the home listener passes true; the activity
        // comes from the search fragment held by the adapter.
        PinduoduoOpener.Companion.getInstance().openByQuery(
                holder.parentFragment.getActivity(),
                item.getItem_id(),
                false,
                new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String url) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "领券购买");
                        bundle.putString("url", url);
                        NavController navController = NavHostFragment.findNavController(holder.parentFragment);

                        // The action starts from the search destination; navigate throws
                        // IllegalArgumentException when the current destination lacks it.
                        navController.navigate(R.id.action_pinduoduoSearch_to_pinduoduoPage, bundle);
                        return Unit.INSTANCE;
                    }
                }
        );
    }

}
