package app.jingdong;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.jvm.internal.Ref;

/**
 * Captures the view, fragment manager, default tab tag and tab objects given at construction. All
 * fields are final, so new values need a new listener.
 */
public final class NavStateListener implements FragmentManager.OnBackStackChangedListener {
    public final BottomNavigationView navView;
    public final FragmentManager fragmentManager;
    public final String defaultTag;
    public final Ref.IntRef defaultTabId;
    public final Ref.BooleanRef isOnDefaultTab;
    public final MutableLiveData<NavController> currentNavController;

    /**
     * The argument order differs from the field order: isOnDefaultTab comes second and
     * fragmentManager third.
     */
    public NavStateListener(BottomNavigationView bottomNavigationView, Ref.BooleanRef isOnDefaultTab, FragmentManager fragmentManager, String defaultTag, Ref.IntRef defaultTabId, MutableLiveData<NavController> currentNavController) {
        this.navView = bottomNavigationView;
        this.isOnDefaultTab = isOnDefaultTab;
        this.fragmentManager = fragmentManager;
        this.defaultTag = defaultTag;
        this.defaultTabId = defaultTabId;
        this.currentNavController = currentNavController;
    }

    /**
     * When the first tab's entry has left the back stack (back pressed on another tab), the first
     * tab is selected again. A controller left without a destination goes back to its graph.
     */
    @Override
    public void onBackStackChanged() {
        if (!isOnDefaultTab.element && !isOnBackStack()) {
            navView.setSelectedItemId(defaultTabId.element);
        }
        NavController controller = currentNavController.getValue();
        if (controller != null && controller.getCurrentDestination() == null) {
            controller.navigate(controller.getGraph().getId());
        }
    }

    private boolean isOnBackStack() {
        for (int index = 0; index < fragmentManager.getBackStackEntryCount(); index++) {
            if (defaultTag.equals(fragmentManager.getBackStackEntryAt(index).getName())) {
                return true;
            }
        }
        return false;
    }
}
