/*
 * Handles taps on the user home list. Each listener, created with a selector from 0 to 5, opens
 * one page from the UserHome screen through the navigation controller of the adapter's parent
 * fragment. The shared user's profile is read at click time, not at construction, so a guest is
 * routed to the login screen whatever was tapped. A login made after the listener is built takes
 * effect on the next tap.
 */
package unnamed;

import android.view.View;

import com.tordavel.R;
import com.tordavel.data.User;
import com.tordavel.user.UserHome;

import androidx.navigation.fragment.NavHostFragment;

public final class UserHomeClickListener implements View.OnClickListener {

    /**
     * Must be a UserHome.RecyclerAdapter; its parentFragment supplies the navigation controller.
     */
    public final Object target;
    /**
     * Selects the destination: 0 userRedbag, 1 userTaobaoOrder, 2 userJingdongOrder, 3
     * userPinduoduoOrder, 4 userTransfer, 5 userSettings. Guests get userLogin for every value.
     */
    public final int selector;

    public UserHomeClickListener(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    // Guests are sent to the login screen instead of the selected page.
    @Override
    public final void onClick(View _view) {
        switch (selector) {
            case 0:
                // The null argument passes no Bundle of arguments to the destination.
                if (User.Companion.getShared().getProfile().isGuest())
                    NavHostFragment.findNavController(((UserHome.RecyclerAdapter) target).parentFragment).navigate(R.id.action_userHome_to_userLogin, null);
                else
                    NavHostFragment.findNavController(((UserHome.RecyclerAdapter) target).parentFragment).navigate(R.id.action_userHome_to_userRedbag, null);
                return;

            case 1:
                // The guest check is repeated in each case, so changing the rule for one
                // destination means editing that case alone.
                if (User.Companion.getShared().getProfile().isGuest())
                    NavHostFragment.findNavController(((UserHome.RecyclerAdapter) target).parentFragment).navigate(R.id.action_userHome_to_userLogin, null);
                else
                    NavHostFragment.findNavController(((UserHome.RecyclerAdapter) target).parentFragment).navigate(R.id.action_userHome_to_userTaobaoOrder, null);
                return;

            case 2:
                if (User.Companion.getShared().getProfile().isGuest())
                    NavHostFragment.findNavController(((UserHome.RecyclerAdapter) target).parentFragment).navigate(R.id.action_userHome_to_userLogin, null);
                else
                    NavHostFragment.findNavController(((UserHome.RecyclerAdapter) target).parentFragment).navigate(R.id.action_userHome_to_userJingdongOrder, null);
                return;

            case 3:
                if (User.Companion.getShared().getProfile().isGuest())
                    NavHostFragment.findNavController(((UserHome.RecyclerAdapter) target).parentFragment).navigate(R.id.action_userHome_to_userLogin, null);
                else
                    NavHostFragment.findNavController(((UserHome.RecyclerAdapter) target).parentFragment).navigate(R.id.action_userHome_to_userPinduoduoOrder, null);
                return;

            case 4:
                if (User.Companion.getShared().getProfile().isGuest())
                    NavHostFragment.findNavController(((UserHome.RecyclerAdapter) target).parentFragment).navigate(R.id.action_userHome_to_userLogin, null);
                else
                    NavHostFragment.findNavController(((UserHome.RecyclerAdapter) target).parentFragment).navigate(R.id.action_userHome_to_userTransfer, null);
                return;

            case 5:
                if (User.Companion.getShared().getProfile().isGuest())
                    NavHostFragment.findNavController(((UserHome.RecyclerAdapter) target).parentFragment).navigate(R.id.action_userHome_to_userLogin, null);
                else
                    NavHostFragment.findNavController(((UserHome.RecyclerAdapter) target).parentFragment).navigate(R.id.action_userHome_to_userSettings, null);
                return;

            default:
                // A selector outside 0 to 5 throws a NullPointerException on the first click, not
                // at construction.
                throw null;
        }
    }

}
