/*
 * Switches bottom-navigation tabs among NavHostFragments that share one FragmentManager. The Ref
 * holders come from the creator, so the writes made here are seen by the code that built the
 * listener. Each switch finishes by publishing the selected host's NavController through LiveData.
 * It then hands the item to the wrapped listener, whose answer becomes the result.
 */
package app.jingdong;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.jvm.internal.Ref;

/**
 * Switches tabs: attaches the selected graph's host fragment, detaches the others and puts the
 * switch on the back stack under the first tab's tag, so back returns to the first tab.
 */
public final class NavSelectedListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final FragmentManager fragmentManager;
    public final BottomNavigationView.OnNavigationItemSelectedListener defaultListener;
    /**
     * Maps menu item ids to host-fragment tags, and those tags are looked up in fragmentManager.
     */
    public final SparseArray<String> tabTags;
    public final Ref.ObjectRef<String> activeTag;
    public final String defaultTag;
    public final Ref.BooleanRef isOnDefaultTab;
    public final MutableLiveData<NavController> currentNavController;

    public NavSelectedListener(FragmentManager fragmentManager, BottomNavigationView.OnNavigationItemSelectedListener defaultListener, SparseArray<String> tabTags, Ref.ObjectRef<String> activeTag, String defaultTag, Ref.BooleanRef isOnDefaultTab, MutableLiveData<NavController> currentNavController) {
        this.fragmentManager = fragmentManager;
        this.defaultListener = defaultListener;
        this.tabTags = tabTags;
        this.activeTag = activeTag;
        this.defaultTag = defaultTag;
        this.isOnDefaultTab = isOnDefaultTab;
        this.currentNavController = currentNavController;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        String selectedTag = tabTags.get(item.getItemId());
        // A commit after state is saved would throw, and reselecting the current tab needs no
        // change. Returning false tells the view not to select the item.
        if (fragmentManager.isStateSaved() || selectedTag.equals(activeTag.element)) {
            return false;
        }
        // Undoing the previous switch first means each new switch starts from the default tab's
        // state. For the default tab, this pop is the whole change.
        fragmentManager.popBackStack(defaultTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        NavHostFragment selectedFragment = (NavHostFragment) fragmentManager.findFragmentByTag(selectedTag);
        if (!defaultTag.equals(selectedTag)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction().attach(selectedFragment).setPrimaryNavigationFragment(selectedFragment);
            // Detaches every other tab, the default one included, so only the selected host stays
            // attached.
            for (int index = 0; index < tabTags.size(); index++) {
                String tag = tabTags.valueAt(index);
                if (!tag.equals(selectedTag)) {
                    transaction.detach(fragmentManager.findFragmentByTag(tag));
                }
            }
            transaction.addToBackStack(defaultTag).setReorderingAllowed(true).commit();
        }
        activeTag.element = selectedTag;
        isOnDefaultTab.element = selectedTag.equals(defaultTag);
        // Observers of this LiveData then follow whichever tab is now shown.
        currentNavController.setValue(selectedFragment.getNavController());
        return defaultListener.onNavigationItemSelected(item);
    }
}
