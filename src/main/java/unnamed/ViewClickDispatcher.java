package unnamed;

import android.view.View;

import app.popup.SearchPopup;

/**
 * Several click actions share this one listener class. The selector, fixed at construction, picks
 * the action, and every valid selector expects target to be a ClickTarget.
 */
public final class ViewClickDispatcher implements View.OnClickListener {

    public final Object target;
    // Chooses which of the shared click actions this listener performs.
    public final int selector;

    public ViewClickDispatcher(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View _view) {
        switch (selector) {
            case 0:
                ((ClickTarget) target).getOwner().setActive(true);
                return;

            case 1:
                ((ClickTarget) target).getOwner().setActive(true);
                return;

            case 2:
                ((ClickTarget) target).getOwner().setActive(true);
                return;

            case 3:
                ((ClickTarget) target).getOwner().setActive(true);
                return;

            // Only selector 4 runs the search for the owner; selectors 0 to 3 all activate it.
            case 4:
                SearchPopup.runSearch(((ClickTarget) target).getOwner());
                return;

            default:
                // Selectors outside 0 to 4 fail with a NullPointerException when clicked, not when
                // constructed.
                throw null;
        }
    }

}
