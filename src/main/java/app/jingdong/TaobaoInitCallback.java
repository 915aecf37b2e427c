/*
 * Receives the result of the trade SDK's asynchronous initialisation and records it in
 * TaobaoOpener.sdkReady. TaobaoOpener.openItem checks that flag before it opens a link through the
 * SDK.
 */
package app.jingdong;

import android.util.Log;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

public final class TaobaoInitCallback implements AlibcTradeInitCallback {
    public final TaobaoOpener opener;

    public TaobaoInitCallback(TaobaoOpener taobaoOpener) {
        this.opener = taobaoOpener;
    }

    @Override
    public void onFailure(int code, String msg) {
        if (msg != null) {
            // A false flag makes TaobaoOpener.openItem show a toast instead of calling AlibcTrade.
            this.opener.sdkReady = false;
            Log.e(this.opener.TAG, "asyncInit onFailure: " + code + ", " + msg);
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
        throw null;
    }

    @Override
    public void onSuccess() {
        this.opener.sdkReady = true;
        Log.d(this.opener.TAG, "asyncInit onSuccess!");
        // Taoke sync and params are applied only after a successful init.
        AlibcTradeSDK.setSyncForTaoke(true);
        AlibcTradeSDK.setTaokeParams(new AlibcTaokeParams("TAOKE_PID_PLACEHOLDER", "TAOKE_PID_PLACEHOLDER", null));
    }
}
