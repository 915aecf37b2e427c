package app.jingdong;

import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import com.tordavel.MainActivity;
import com.tordavel.data.ApiResultGetConfig;
import com.tordavel.data.Config;
import com.tordavel.data.GlobalConfigAndroid;

import app.popup.TermsPopup2;

import m.d.b.w;

/**
 * Callback for the raw config response. It parses the body and stores it in the shared Config,
 * then shows the terms popup and the optional update dialog.
 */
public final class ConfigUpdateHandler extends n.r.c.i implements n.r.b.b {
    public final MainActivity activity;

    public ConfigUpdateHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object a(Object o) {
        // A null body ends in throw null, which is a NullPointerException, before any parsing.
        String data = (String) o;
        if (data == null) {
            n.r.c.h.a("data");
            throw null;
        }
        try {
            Object json = new m.d.b.j_2().a(data, ApiResultGetConfig.class);
            n.r.c.h.a(json, "json");
            // This must run first because the terms check, onConfigLoaded and the update check
            // below all read the config back from Config.
            Config.Companion.getShared().setConfig(((ApiResultGetConfig) json).getConfig());
            // Show the terms popup again when the stored terms URL differs from the current one
            if (!n.r.c.h.a((Object) this.activity.getSharedPreferences("user_prefs", 0).getString("termsOfUse", ""), (Object) Config.Companion.getShared().getConfig().getUrl().getTermsOfUse())) {
                new TermsPopup2(this.activity).initViews();
            } else {
                new TermsPopup2(this.activity).onDismiss();
            }
            // This runs on both terms branches, so the activity is notified whether or not the
            // popup is shown.
            this.activity.onConfigLoaded();
            if (Config.Companion.getShared().getConfig().getAndroidUpdate() != null) {
                GlobalConfigAndroid androidUpdate = Config.Companion.getShared().getConfig().getAndroidUpdate();
                if (androidUpdate != null) {
                    k.b.k.i.a builder = new k.b.k.i.a(this.activity);
                    builder.a.f = "版本更新";
                    String text = androidUpdate.getText();
                    AlertController.b alertParams = builder.a;
                    alertParams.h = text;
                    String okText = this.activity.getString(17039370);
                    OpenUrlClickListener openUrlClickListener = new OpenUrlClickListener(androidUpdate, this);
                    builder.a(okText, openUrlClickListener);
                    String cancelText = this.activity.getString(17039360);
                    AlertController.b buttonParams = builder.a;
                    buttonParams.l = cancelText;
                    // The cancel button has no listener, so it only closes the dialog.
                    buttonParams.n = null;
                    builder.b();
                    return n.n_2.a;
                }
                n.r.c.h.a();
                throw null;
            }
        } catch (w e) {
            // A parse error stops before onConfigLoaded, so the activity is never told a config
            // loaded.
            Toast.makeText(this.activity, "API的JSON格式错误", 1).show();
        }
        return n.n_2.a;
    }
}
