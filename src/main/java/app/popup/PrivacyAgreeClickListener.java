/*
 * On tap, records the privacy policy URL from the shared config under the key privacyPolicy in the
 * private user_prefs preferences, then dismisses the popup.
 */
package app.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.tordavel.data.Config;

public final class PrivacyAgreeClickListener implements View.OnClickListener {

    public final PrivacyPolicyPopup popup;

    public PrivacyAgreeClickListener(PrivacyPolicyPopup privacyPolicyPopup) {
        popup = privacyPolicyPopup;
    }

    @Override
    public final void onClick(View it) {
        // Remember which privacy policy the user agreed to
        SharedPreferences.Editor editor = popup.getContext().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit();
        if (editor != null) {
            SharedPreferences.Editor editorWithPolicy = editor.putString("privacyPolicy", Config.Companion.getShared().getConfig().getUrl().getPrivacyPolicy());
            if (editorWithPolicy != null) {
                // apply writes asynchronously, so the dismiss below does not wait for the value to
                // reach disk.
                editorWithPolicy.apply();
            }
        }

        popup.dismiss(true);
    }
}
