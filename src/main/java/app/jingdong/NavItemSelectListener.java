package app.jingdong;

import android.util.SparseArray;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Keeps the SparseArray of fragment ids and the navigator given at construction. Both fields are
 * final.
 */
public final class NavItemSelectListener implements BottomNavigationView.b {
    public final SparseArray fragmentIds;
    public final k.m.a.i navigator;

    public NavItemSelectListener(SparseArray fragmentIds, k.m.a.i navigator) {
        this.fragmentIds = fragmentIds;
        this.navigator = navigator;
    }
}
