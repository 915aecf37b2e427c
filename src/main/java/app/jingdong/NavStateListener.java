package app.jingdong;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.jvm.internal.Ref;

/**
 * Captures the view, navigator, tab tag and tab objects given at construction. All fields are
 * final, so new values need a new listener.
 */
public final class NavStateListener implements FragmentManager.OnBackStackChangedListener {
    public final BottomNavigationView navView;
    public final FragmentManager navigator;
    public final String tabTag;
    public final Ref.IntRef tabGroup;
    public final Ref.BooleanRef tabHolder;
    public final MutableLiveData<NavController> tabOwner;

    /**
     * The argument order differs from the field order: tabHolder comes second and navigator third.
     */
    public NavStateListener(BottomNavigationView bottomNavigationView, Ref.BooleanRef tabHolder, FragmentManager navigator, String tabTag, Ref.IntRef tabGroup, MutableLiveData<NavController> tabOwner) {
        this.navView = bottomNavigationView;
        this.tabHolder = tabHolder;
        this.navigator = navigator;
        this.tabTag = tabTag;
        this.tabGroup = tabGroup;
        this.tabOwner = tabOwner;
    }

    /**
     * When the first tab's entry has left the back stack (back pressed on another tab), the first
     * tab is selected again. A controller left without a destination goes back to its graph.
     */
    @Override
    public void onBackStackChanged() {
        if (!tabHolder.element && !isOnBackStack()) {
            navView.setSelectedItemId(tabGroup.element);
        }
        NavController controller = tabOwner.getValue();
        if (controller != null && controller.getCurrentDestination() == null) {
            controller.navigate(controller.getGraph().getId());
        }
    }

    private boolean isOnBackStack() {
        for (int index = 0; index < navigator.getBackStackEntryCount(); index++) {
            if (tabTag.equals(navigator.getBackStackEntryAt(index).getName())) {
                return true;
            }
        }
        return false;
    }
}
