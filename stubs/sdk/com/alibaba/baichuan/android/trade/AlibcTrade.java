// Stand-in for the Alibaba Baichuan trade SDK's AlibcTrade (not served here). The real call opens
// the item in the Taobao/Tmall app; this one records the last call and answers with success.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    /** URL of the last openByUrl call, null before any. */
    public static String lastUrl;
    /** Show params of the last openByUrl call, null before any. */
    public static AlibcShowParams lastShowParams;

    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback tradeCallback) {
        lastUrl = url;
        lastShowParams = showParams;
        tradeCallback.onTradeSuccess(new AlibcTradeResult());
        return 0;
    }
}
