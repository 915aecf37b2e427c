package app.popup;

import android.view.View;

/**
 * A tap runs SearchPopup.startSearch on owner. This class dismisses nothing itself.
 */
public final class PopupDismissClickListener implements View.OnClickListener {

    public final SearchPopup owner;

    public PopupDismissClickListener(SearchPopup popupDismissOwner) {
        owner = popupDismissOwner;
    }

    @Override
    public final void onClick(View it) {
        SearchPopup.startSearch(owner);
    }

}
