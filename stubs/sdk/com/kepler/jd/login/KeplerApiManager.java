// Stand-in for the JD Kepler SDK's KeplerApiManager (not served here): only the calls the app makes.
// Init always succeeds. The real openAppWebViewPage opens the url in the JD app; this one records
// the url and reports the result the SDK gives once the JD app has opened it.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final KeplerApiManager webViewService = new KeplerApiManager();
    /** URL of the last openAppWebViewPage call, null before any. */
    public static String lastOpenedUrl;

    public static void asyncInitSdk(Application application, String appKey, String appSecret, AsyncInitListener listener) {
        listener.onSuccess();
    }

    public static KeplerApiManager getWebViewService() {
        return webViewService;
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        lastOpenedUrl = url;
        // 0: opened in the JD app
        action.onStatus(0, url);
    }
}
