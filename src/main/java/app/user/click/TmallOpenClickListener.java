/*
 * Flips the stored openTmallWith preference between its two values and refreshes the settings
 * list. The current value comes from the openWith field captured at construction, not from reading
 * the preferences again. A listener built before a change therefore acts on the old value until a
 * fresh listener is built.
 */
package app.user.click;

import android.content.SharedPreferences;
import android.view.View;

import com.tordavel.user.UserSettings;

import kotlin.jvm.internal.Intrinsics;

public final class TmallOpenClickListener implements View.OnClickListener {
    public final UserSettings.UserSettingsAdapter owner;
    public final String openWith;
    public final SharedPreferences prefs;

    @Override
    public final void onClick(View view) {
        // Toggles between opening Tmall links with the Taobao or the Tmall app
        if (Intrinsics.areEqual(openWith, "tmall")) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                SharedPreferences.Editor updated = editor.putString("openTmallWith", "taobao");
                if (updated != null) {
                    // apply() writes to disk asynchronously, but the in-memory preferences already
                    // hold the new value when the list rebinds.
                    updated.apply();
                }
            }
        } else {
            // Any openWith other than tmall, including null, lands here and writes tmall.
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                SharedPreferences.Editor updated = editor.putString("openTmallWith", "tmall");
                if (updated != null) {
                    updated.apply();
                }
            }
        }
        owner.notifyDataSetChanged();
    }

    public TmallOpenClickListener(UserSettings.UserSettingsAdapter owner, String openWith, SharedPreferences prefs) {
        this.owner = owner;
        this.openWith = openWith;
        this.prefs = prefs;
    }

}
