package app.jingdong;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Captures the view, navigator, tab tag and tab objects given at construction. All fields are
 * final, so new values need a new listener.
 */
public final class NavStateListener implements k.m.a.i.c {
    public final BottomNavigationView navView;
    public final k.m.a.i navigator;
    public final String tabTag;
    public final n.r.c.q_2 tabGroup;
    public final n.r.c.p_2 tabHolder;
    public final k.o.m_2 tabOwner;

    /**
     * The argument order differs from the field order: tabHolder comes second and navigator third.
     */
    public NavStateListener(BottomNavigationView bottomNavigationView, n.r.c.p_2 tabHolder, k.m.a.i navigator, String tabTag, n.r.c.q_2 tabGroup, k.o.m_2 tabOwner) {
        this.navView = bottomNavigationView;
        this.tabHolder = tabHolder;
        this.navigator = navigator;
        this.tabTag = tabTag;
        this.tabGroup = tabGroup;
        this.tabOwner = tabOwner;
    }
}
