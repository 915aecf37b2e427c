package app.taobao.click;

import android.os.Bundle;
import android.view.View;

import com.tordavel.R;
import com.tordavel.data.TaobaoItem;
import com.tordavel.taobao.TaobaoHome;

import k.m.a.d;

import app.jingdong.TaobaoOpener;

import app.util2.f;
import app.util2.n_2;
import n.r.b.b;
import n.r.c.h;
import n.r.c.i;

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
        d activity = owner.parentFragment.h();
        // A null result stops the click with NullPointerException before openByQuery is reached.
        if (activity == null) {
            throw new NullPointerException();
        }
        // Passes true where the search listener passes false; apart from the callback, this is the
        // only difference between the two calls.
        opener.openByQuery(activity, item.getItem_id(), true, new HomeCouponUrlCallback());
    }

    /**
     * One-argument callback (arity 1 in super) that takes the coupon URL and opens the page titled
     * 领券购买 with it.
     */
    class HomeCouponUrlCallback extends i implements b {
        @Override
        public Object a(Object value) {
            String url = (String) value;
            // A null URL throws instead of navigating.
            if (url == null) {
                h.a("url");
                throw null;
            }
            Bundle arg = j.a.a.a.a.a(new f[]{
                    new f("title", "领券购买"),
                    new f("url", url)});
            j.a.a.a.a.a(owner.parentFragment).a(R.id.action_taobaoHome_to_taobaoPage, arg);
            return n_2.a;
        }

        HomeCouponUrlCallback() {
            super(1);
        }

    }



}
