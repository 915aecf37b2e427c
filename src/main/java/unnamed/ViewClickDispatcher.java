package unnamed;

import android.view.View;

import app.popup.SearchPopup;

/**
 * Several click actions share this one listener class. The selector, fixed at construction, picks
 * the action, and every valid selector expects target to be a SearchPopup.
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
                ((SearchPopup) target).dismiss(true);
                return;

            case 1:
                ((SearchPopup) target).dismiss(true);
                return;

            case 2:
                ((SearchPopup) target).dismiss(true);
                return;

            case 3:
                ((SearchPopup) target).dismiss(true);
                return;

            // Only selector 4 runs the search for the owner; selectors 0 to 3 all dismiss it.
            case 4:
                SearchPopup.startSearch((SearchPopup) target);
                return;

            default:
                // Selectors outside 0 to 4 fail with a NullPointerException when clicked, not when
                // constructed.
                throw null;
        }
    }

}
