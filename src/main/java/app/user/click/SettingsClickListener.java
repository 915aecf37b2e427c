/*
 * Forwards a tap on a settings row to the static remove-account handler in UserSettings, passing
 * the adapter's fragment.
 */
package app.user.click;

import android.view.View;

import com.tordavel.user.UserSettings;

public final class SettingsClickListener implements View.OnClickListener {
    public final UserSettings.UserSettingsAdapter owner;

    @Override
    public final void onClick(View view) {
        UserSettings.onRemoveAccountTapped(owner.fragment);
    }

    public SettingsClickListener(UserSettings.UserSettingsAdapter owner) {
        this.owner = owner;
    }

}
