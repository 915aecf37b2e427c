/*
 * Handles a buy tap on a home-screen item by asking the shared TaobaoOpener to resolve the item by
 * its id. The opener then calls back with a URL, and the callback navigates from the home fragment
 * to the page destination with a coupon title and that URL. The callback is an inner class so it
 * can reach the owner adapter's parent fragment.
 */
package app.taobao.click;

import android.os.Bundle;
import android.view.View;

import com.tordavel.R;
import com.tordavel.data.TaobaoItem;
import com.tordavel.taobao.TaobaoHome;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import app.jingdong.TaobaoOpener;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HomeItemBuyClickListener implements View.OnClickListener {
    public final TaobaoHome.ItemAdapter owner;
    public final TaobaoItem item;

    public HomeItemBuyClickListener(TaobaoHome.ItemAdapter owner, TaobaoItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        TaobaoOpener opener = TaobaoOpener.Companion.getInstance();
        FragmentActivity activity = owner.getParentFragment().getActivity();
        // A fragment detached from its activity returns null here, and the tap then throws.
        if (activity == null) {
            throw new NullPointerException();
        }
        // The true flag is what sets this apart from the search listener, which passes false.
        opener.openByQuery(activity, item.getItem_id(), true, new HomeCouponUrlCallback());
    }

    class HomeCouponUrlCallback extends Lambda implements Function1 {
        @Override
        public Object invoke(Object value) {
            String url = (String) value;
            if (url == null) {
                // A null URL fails Kotlin's non-null parameter check, which throws before any
                // navigation.
                Intrinsics.checkNotNullParameter(url, "url");
                throw null;
            }
            Bundle arg = BundleKt.bundleOf(new Pair[]{
                    new Pair("title", "领券购买"),
                    new Pair("url", url)});
            NavHostFragment.findNavController(owner.getParentFragment()).navigate(R.id.action_taobaoHome_to_taobaoPage, arg);
            // Unit satisfies the Function1 contract, so the opener gets no value back.
            return Unit.INSTANCE;
        }

        HomeCouponUrlCallback() {
            // Arity 1 tells the Kotlin Lambda base class that this function takes one argument.
            super(1);
        }

    }



}
