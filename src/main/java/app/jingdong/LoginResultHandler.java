/*
 * Handles a login reply. It parses the reply into ApiResultAccountLogin, stores the profile in the
 * shared User singleton, and saves the profile's uniqueId and apiToken into the SharedPreferences
 * given at construction. If the reply is not valid JSON, a long toast is shown and nothing is
 * stored.
 */
package app.jingdong;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.tordavel.MainActivity;
import com.tordavel.data.ApiResultAccountLogin;
import com.tordavel.data.User;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class LoginResultHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MainActivity activity;
    public final SharedPreferences preferences;

    public LoginResultHandler(SharedPreferences sharedPreferences, MainActivity mainActivity) {
        super(1);
        this.preferences = sharedPreferences;
        this.activity = mainActivity;
    }

    @Override
    public Object invoke(Object o) {
        String data = (String) o;
        if (data == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
            throw null;
        }
        try {
            ApiResultAccountLogin json = new Gson().fromJson(data, ApiResultAccountLogin.class);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "json");
            // The profile must be set first, because both values written below are read back from
            // User.Companion.getShared(), not from json.
            User.Companion.getShared().setProfile(json.getProfile());
            SharedPreferences.Editor editor = this.preferences.edit();
            if (editor != null) {
                // Both keys go into one editor and are committed together by a single apply(),
                // which writes asynchronously. An exception before apply, such as a null profile,
                // leaves neither key saved.
                SharedPreferences.Editor withUniqueId = editor.putString("uniqueId", User.Companion.getShared().getProfile().getUniqueId());
                if (withUniqueId != null) {
                    SharedPreferences.Editor withApiToken = withUniqueId.putString("apiToken", User.Companion.getShared().getProfile().getApiToken());
                    if (withApiToken != null) {
                        withApiToken.apply();
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            if (kotlin.jvm.internal.Intrinsics.areEqual("API的JSON格式错误", "USER_NOT_FOUND") || kotlin.jvm.internal.Intrinsics.areEqual("API的JSON格式错误", "INVALID_TOKEN")) {
                this.activity.clearUserPrefs();
            }
            // This is reached on a syntax error before setProfile runs, so the profile and the
            // prefs keep their previous values.
            Toast.makeText(this.activity, "API的JSON格式错误", Toast.LENGTH_LONG).show();
        }
        return kotlin.Unit.INSTANCE;
    }
}
