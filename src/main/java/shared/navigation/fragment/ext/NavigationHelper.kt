package shared.navigation.fragment.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

object NavigationHelper {
    /**
     * The tab's host fragment: the one already added under the tag, or a new host of the graph
     * added to the container.
     */
    fun obtainNavHostFragment(fragmentManager: FragmentManager, fragmentTag: String, navGraphId: Int, containerId: Int): NavHostFragment {
        (fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?)?.let { return it }
        val navHostFragment = NavHostFragment.create(navGraphId)
        fragmentManager.beginTransaction().add(containerId, navHostFragment, fragmentTag).commitNow()
        return navHostFragment
    }

    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
}
