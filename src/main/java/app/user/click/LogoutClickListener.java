package app.user.click;

import android.view.View;

import com.tordavel.user.UserSettings;

/**
 * Settings row click that hands the adapter's fragment to onLogoutTapped
 * (log out of this device).
 */
public final class LogoutClickListener implements View.OnClickListener {
    public final UserSettings.UserSettingsAdapter owner;

    @Override
    public final void onClick(View view) {
        UserSettings.onLogoutTapped(owner.fragment);
    }

    public LogoutClickListener(UserSettings.UserSettingsAdapter owner) {
        this.owner = owner;
    }

}
