// Stand-in for the Alibaba Baichuan trade SDK's AlibcTradeSDK (not served here): only the calls the
// app makes. Init always succeeds, and the taoke settings are kept as given.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

public class AlibcTradeSDK {
    public static boolean syncForTaoke;
    public static AlibcTaokeParams taokeParams;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }

    public static boolean setSyncForTaoke(boolean isSync) {
        syncForTaoke = isSync;
        return true;
    }

    public static boolean setTaokeParams(AlibcTaokeParams params) {
        taokeParams = params;
        return true;
    }
}
