package app.popup;

import android.view.View;

/**
 * A tap runs SearchPopup.runSearch on owner.this$0. This class dismisses nothing itself.
 */
public final class PopupDismissClickListener implements View.OnClickListener {

    public final DismissOwner owner;

    public PopupDismissClickListener(DismissOwner popupDismissOwner) {
        owner = popupDismissOwner;
    }

    @Override
    public final void onClick(View it) {
        SearchPopup.runSearch(owner.this$0);
    }

}
