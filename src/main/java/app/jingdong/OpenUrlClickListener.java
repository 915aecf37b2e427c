/*
 * A dialog button handler that opens the configured url with an ACTION_VIEW intent. The intent is
 * started from the host ConfigUpdateHandler's activity, whichever button was pressed.
 */
package app.jingdong;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tordavel.data.GlobalConfigAndroid;

public final class OpenUrlClickListener implements DialogInterface.OnClickListener {
    public final GlobalConfigAndroid config;
    public final ConfigUpdateHandler host;

    public OpenUrlClickListener(GlobalConfigAndroid config, ConfigUpdateHandler configUpdateHandler) {
        this.config = config;
        host = configUpdateHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getUrl())));
    }
}
