package app.jingdong;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Keeps the SparseArray of tab tags and the fragment manager given at construction. Both fields
 * are final.
 */
public final class NavItemSelectListener implements BottomNavigationView.OnNavigationItemReselectedListener {
    public final SparseArray<String> tabTags;
    public final FragmentManager fragmentManager;

    public NavItemSelectListener(SparseArray<String> tabTags, FragmentManager fragmentManager) {
        this.tabTags = tabTags;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Reselecting a tab pops its graph back to the start destination.
     */
    @Override
    public void onNavigationItemReselected(MenuItem item) {
        NavHostFragment selectedFragment = (NavHostFragment) fragmentManager.findFragmentByTag(tabTags.get(item.getItemId()));
        NavController navController = selectedFragment.getNavController();
        navController.popBackStack(navController.getGraph().getStartDestination(), false);
    }
}
