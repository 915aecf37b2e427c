package app.jingdong;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Keeps the SparseArray of fragment ids and the navigator given at construction. Both fields are
 * final.
 */
public final class NavItemSelectListener implements BottomNavigationView.OnNavigationItemReselectedListener {
    public final SparseArray fragmentIds;
    public final FragmentManager navigator;

    public NavItemSelectListener(SparseArray fragmentIds, FragmentManager navigator) {
        this.fragmentIds = fragmentIds;
        this.navigator = navigator;
    }

    /**
     * Reselecting a tab pops its graph back to the start destination.
     */
    @Override
    public void onNavigationItemReselected(MenuItem item) {
        NavHostFragment selectedFragment = (NavHostFragment) navigator.findFragmentByTag((String) fragmentIds.get(item.getItemId()));
        NavController navController = selectedFragment.getNavController();
        navController.popBackStack(navController.getGraph().getStartDestination(), false);
    }
}
