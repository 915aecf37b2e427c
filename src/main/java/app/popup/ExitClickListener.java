/*
 * Any tap ends the whole process with exit status 0; instance is one shared listener.
 */
package app.popup;

import android.view.View;

public final class ExitClickListener implements View.OnClickListener {
    public static final ExitClickListener instance = new ExitClickListener();
    
    @Override
    public final void onClick(View it) {
        System.exit(0);
    }
}
