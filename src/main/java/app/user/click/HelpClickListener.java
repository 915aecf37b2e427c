/*
 * Opens a help entry on tap by packing the help item's title and URL into a Bundle under the keys
 * title and url. It then navigates from the user home fragment to the help destination.
 */
package app.user.click;

import android.os.Bundle;
import android.view.View;

import com.tordavel.R;
import com.tordavel.data.GlobalConfigHelpItem;
import com.tordavel.user.UserHome;

import androidx.core.os.BundleKt;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.Pair;

public final class HelpClickListener implements View.OnClickListener {
    public final UserHome.RecyclerAdapter owner;
    public final GlobalConfigHelpItem helpItem;

    @Override
    public final void onClick(View view) {
        Bundle arg = BundleKt.bundleOf(new Pair[]{
                new Pair<>("title", helpItem.getTitle()),
                new Pair<>("url", helpItem.getUrl())});
        // The action is resolved from the controller's current destination, so it must be defined
        // on the user home destination.
        NavHostFragment.findNavController(owner.parentFragment).navigate(R.id.action_userHome_to_userHelp, arg);
    }

    public HelpClickListener(UserHome.RecyclerAdapter owner, GlobalConfigHelpItem helpItem) {
        this.owner = owner;
        this.helpItem = helpItem;
    }

}
