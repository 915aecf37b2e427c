package app.user.click;

import android.os.Bundle;
import android.view.View;

import com.tordavel.R;
import com.tordavel.data.GlobalConfigHelpItem;
import com.tordavel.user.UserHome;

import app.util2.f;

public final class HelpClickListener implements View.OnClickListener {
    public final UserHome.RecyclerAdapter owner;
    public final GlobalConfigHelpItem helpItem;

    @Override
    public final void onClick(View view) {
        // Uses the same "title" and "url" keys as the coupon page, taken from this help item.
        Bundle arg = j.a.a.a.a.a(new f[]{
                new f<>("title", helpItem.getTitle()),
                new f<>("url", helpItem.getUrl())});
        // Both values go through unchanged, null included.
        j.a.a.a.a.a(owner.fragment).a(R.id.action_userHome_to_userHelp, arg);
    }

    public HelpClickListener(UserHome.RecyclerAdapter owner, GlobalConfigHelpItem helpItem) {
        this.owner = owner;
        this.helpItem = helpItem;
    }

}
