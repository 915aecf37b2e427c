package app.user.click;

import android.view.View;

import com.tordavel.user.UserSettings;

/**
 * Settings row click that hands the adapter's fragment to onLogoutAllTapped
 * (log out of every device).
 */
public final class LogoutAllDevicesClickListener implements View.OnClickListener {
    public final UserSettings.UserSettingsAdapter owner;

    @Override
    public final void onClick(View view) {
        UserSettings.onLogoutAllTapped(owner.fragment);
    }

    public LogoutAllDevicesClickListener(UserSettings.UserSettingsAdapter owner) {
        this.owner = owner;
    }

}
