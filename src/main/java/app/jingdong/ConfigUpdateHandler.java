/*
 * Handles the text reply of a config request. It parses the reply with Gson into
 * ApiResultGetConfig and stores the config in the shared Config singleton. It then shows or
 * dismisses the terms-of-use popup and tells MainActivity the config is loaded. Last, it offers an
 * update dialog when the config carries Android update data. Malformed JSON only produces a long
 * toast.
 */
package app.jingdong;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.tordavel.MainActivity;
import com.tordavel.data.ApiResultGetConfig;
import com.tordavel.data.Config;
import com.tordavel.data.GlobalConfigAndroid;

import app.popup.TermsOfUsePopup;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * One-argument function object whose invoke takes the reply string and returns Unit.INSTANCE when
 * it completes.
 */
public final class ConfigUpdateHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MainActivity activity;

    public ConfigUpdateHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o) {
        String data = (String) o;
        if (data == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
            throw null;
        }
        try {
            ApiResultGetConfig json = new Gson().fromJson(data, ApiResultGetConfig.class);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "json");
            // This must run before the terms check and onConfigLoaded, because both read the
            // config back from Config.Companion.getShared() rather than from json.
            Config.Companion.getShared().setConfig(json.getConfig());
            // Show the terms popup again when the stored terms URL differs from the current one
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getString("termsOfUse", ""), Config.Companion.getShared().getConfig().getUrl().getTermsOfUse())) {
                new TermsOfUsePopup(this.activity).initViews();
            } else {
                new TermsOfUsePopup(this.activity).onDismiss();
            }
            // This is called before the update dialog is built, so the activity goes on with the
            // new config behind the dialog.
            this.activity.onConfigLoaded();
            if (Config.Companion.getShared().getConfig().getAndroidUpdate() != null) {
                GlobalConfigAndroid androidUpdate = Config.Companion.getShared().getConfig().getAndroidUpdate();
                if (androidUpdate != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle("版本更新");
                    builder.setMessage(androidUpdate.getText());
                    // OK hands the update data and this handler to OpenUrlClickListener; Cancel
                    // has no listener, so it just closes the dialog.
                    builder.setPositiveButton(this.activity.getString(android.R.string.ok), new OpenUrlClickListener(androidUpdate, this));
                    builder.setNegativeButton(this.activity.getString(android.R.string.cancel), null);
                    builder.show();
                    return kotlin.Unit.INSTANCE;
                }
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
        } catch (JsonSyntaxException e) {
            Toast.makeText(this.activity, "API的JSON格式错误", Toast.LENGTH_LONG).show();
        }
        return kotlin.Unit.INSTANCE;
    }
}
