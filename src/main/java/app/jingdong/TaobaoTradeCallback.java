/*
 * Receives the outcome of AlibcTrade.openByUrl started by TaobaoOpener. Successes are logged at
 * debug level under the opener's TAG; failures do nothing beyond a null check on the message.
 */
package app.jingdong;

import android.util.Log;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public final class TaobaoTradeCallback implements AlibcTradeCallback {
    public final TaobaoOpener opener;

    public TaobaoTradeCallback(TaobaoOpener taobaoOpener) {
        this.opener = taobaoOpener;
    }

    @Override
    public void onFailure(int code, String msg) {
        if (msg == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
            throw null;
        }
    }

    @Override
    public void onTradeSuccess(AlibcTradeResult tradeResult) {
        if (tradeResult != null) {
            // payResult is appended through StringBuilder, so a null payResult is logged as the
            // text null.
            Log.d(this.opener.TAG, new StringBuilder("TradeSuccess: ").append(tradeResult.payResult).toString());
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tradeResult, "tradeResult");
        throw null;
    }
}
