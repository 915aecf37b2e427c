/*
 * Receives the result of the SDK's asynchronous start-up and records it in the given launcher's
 * initialized flag. Both outcomes are logged under the launcher's tag at error level.
 */
package app.jingdong;

import android.util.Log;

import com.kepler.jd.Listener.AsyncInitListener;

public final class InitListener implements AsyncInitListener {
    public final JingdongLauncher launcher;

    public InitListener(JingdongLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onFailure() {
        launcher.initialized = false;
        Log.e(launcher.tag, "Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
    }

    @Override
    public void onSuccess() {
        launcher.initialized = true;
        Log.e(launcher.tag, "Kepler asyncInitSdk onSuccess ");
    }
}
