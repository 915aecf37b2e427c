package app.popup;

import android.view.View;

/**
 * A tap runs SearchPopup.startSearch on owner. This class dismisses nothing itself.
 */
public final class SearchAgainClickListener implements View.OnClickListener {

    public final SearchPopup owner;

    public SearchAgainClickListener(SearchPopup popup) {
        owner = popup;
    }

    @Override
    public final void onClick(View it) {
        SearchPopup.startSearch(owner);
    }

}
