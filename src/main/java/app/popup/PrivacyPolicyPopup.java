/*
 * Popup showing the popup_terms layout, inflated in its constructor; onDismiss is overridden with
 * an empty body and does not call the superclass version.
 */
package app.popup;

import android.content.Context;
import android.view.View;

import com.tordavel.R;

import org.jetbrains.annotations.NotNull;

import razerdp.basepopup.BasePopupWindow;

public final class PrivacyPolicyPopup extends BasePopupWindow {
    public PrivacyPolicyPopup(@NotNull Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    @NotNull
    public View onCreateContentView() {
        return super.createPopupById(R.layout.popup_terms);
    }

    @Override
    public void onDismiss() {
    }
}
