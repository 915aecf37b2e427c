/*
 * Receives the SDK's status after an attempt to open a url in the app and shows a matching long
 * toast. Each report is posted to the given Handler, so the toast runs on that handler's thread.
 */
package app.jingdong;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.jd.kepler.res.ApkResources;
import com.kepler.jd.Listener.OpenAppAction;

public final class OpenAppCallback implements OpenAppAction {
    public final Handler handler;
    public final Activity activity;

    public OpenAppCallback(Handler handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public final void onStatus(final int code, final String url) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                // 3: app not installed, 4: url not whitelisted, 2: launch protocol error, -1100: network failure
                if (code == 3) {
                    Toast.makeText(activity, "您未安装京东app，你可以手动打开以下链接地址：" + url + " ,code=" + code, Toast.LENGTH_LONG).show();
                } else if (code == 4) {
                    Toast.makeText(activity, "url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + code, Toast.LENGTH_LONG).show();
                } else if (code != -1100) {
                    if (code == 2) {
                        Toast.makeText(activity, "呼起协议异常 ,code=" + code, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The network-failure text is read from the SDK's own string resources and is
                    // followed by the code and url.
                    Toast.makeText(activity, ApkResources.getSingleton().getString("kepler_check_net") + " ,code=" + code + " ,url=" + url, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
