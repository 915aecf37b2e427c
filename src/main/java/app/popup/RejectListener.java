/*
 * A single shared click handler that ends the whole process with exit status 0 when its view is
 * tapped.
 */
package app.popup;

import android.view.View;

public final class RejectListener implements View.OnClickListener {
    public final static RejectListener INSTANCE = new RejectListener();

    @Override
    public void onClick(View v) {
        System.exit(0);
    }
}
