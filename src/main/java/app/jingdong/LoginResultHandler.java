package app.jingdong;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.tordavel.MainActivity;
import com.tordavel.data.ApiResultAccountLogin;
import com.tordavel.data.User;

import m.d.b.w;

/**
 * Callback for the login response. It stores the parsed profile in the shared User and saves its
 * uniqueId and apiToken to preferences.
 */
public final class LoginResultHandler extends n.r.c.i implements n.r.b.b {
    public final MainActivity activity;
    public final SharedPreferences preferences;

    public LoginResultHandler(SharedPreferences sharedPreferences, MainActivity mainActivity) {
        super(1);
        this.preferences = sharedPreferences;
        this.activity = mainActivity;
    }

    @Override
    public Object a(Object o) {
        String data = (String) o;
        if (data == null) {
            n.r.c.h.a("data");
            throw null;
        }
        try {
            Object json = new m.d.b.j_2().a(data, ApiResultAccountLogin.class);
            n.r.c.h.a(json, "json");
            User.Companion.getShared().setProfile(((ApiResultAccountLogin) json).getProfile());
            SharedPreferences.Editor editor = this.preferences.edit();
            if (editor != null) {
                // The profile was set just above, so both saved keys come from this login's parsed
                // profile.
                SharedPreferences.Editor withUniqueId = editor.putString("uniqueId", User.Companion.getShared().getProfile().getUniqueId());
                if (withUniqueId != null) {
                    SharedPreferences.Editor withApiToken = withUniqueId.putString("apiToken", User.Companion.getShared().getProfile().getApiToken());
                    if (withApiToken != null) {
                        // Both keys go into one edit, so apply() writes them together in the
                        // background.
                        withApiToken.apply();
                    }
                }
            }
        } catch (w e) {
            if (n.r.c.h.a((Object) "API的JSON格式错误", (Object) "USER_NOT_FOUND") || n.r.c.h.a((Object) "API的JSON格式错误", (Object) "INVALID_TOKEN")) {
                this.activity.clearUserPrefs();
            }
            // Parsing fails before setProfile is reached, so the earlier profile and stored keys
            // stay unchanged.
            Toast.makeText(this.activity, "API的JSON格式错误", 1).show();
        }
        return n.n_2.a;
    }
}
