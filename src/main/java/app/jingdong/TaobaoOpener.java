/*
 * Opens a product through the Alibc trade SDK, starting either from a search query or from an item
 * already fetched. openByQuery posts the query to the taobao/item/click endpoint and passes the
 * parsed item to openItem. openItem checks whether the target app is installed. If the SDK is
 * ready, it opens the item URL with AlibcTrade.openByUrl, choosing the client type from the seller
 * type and a stored preference. If the app is missing, it hands the URL to the caller's
 * notInstalledHandler.
 */
package app.jingdong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.tordavel.data.ApiResultTaobaoItemClick;
import com.tordavel.data.TaobaoItem;

import java.util.HashMap;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class TaobaoOpener {
    public static final Companion Companion = new Companion(null);
    public static TaobaoOpener INSTANCE = new TaobaoOpener();
    /**
     * Log tag shared by TaobaoInitCallback and TaobaoTradeCallback.
     */
    public final String TAG = "Taobao SDK";
    /**
     * Written by TaobaoInitCallback: false until its onSuccess runs, and set back to false by
     * onFailure.
     */
    public boolean sdkReady;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final TaobaoOpener getInstance() {
            return TaobaoOpener.INSTANCE;
        }
    }

    /**
     * This returns once the request is handed to ApiRequester, and the item is opened from the
     * reply callback. A null activity, query or notInstalledHandler throws before any request is
     * built.
     */
    public final void openByQuery(final Activity activity, String query, boolean isTopItem, final Function1<? super String, Unit> notInstalledHandler) {
        try {
            if (activity == null) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                throw null;
            } else if (query == null) {
                Intrinsics.checkNotNullParameter(query, "query");
                throw null;
            } else if (notInstalledHandler != null) {
                JSONObject body = new JSONObject();
                body.put("query", query);
                // Example: query "abc" with isTopItem false gives the body
                // {"query":"abc","is_topitem":false}.
                body.put("is_topitem", isTopItem);
                final class ItemClickHandler extends Lambda implements Function1 {
                    ItemClickHandler() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        String data = (String) o;
                        if (data == null) {
                            Intrinsics.checkNotNullParameter(data, "data");
                            throw null;
                        }
                        try {
                            ApiResultTaobaoItemClick click = new Gson().fromJson(data, ApiResultTaobaoItemClick.class);
                            Intrinsics.checkNotNullExpressionValue(click, "json");
                            TaobaoOpener.this.openItem(activity, click.getItem(), notInstalledHandler);
                        } catch (JsonSyntaxException e) {
                            Toast.makeText(activity, "API的JSON格式错误", Toast.LENGTH_LONG).show();
                        }
                        return Unit.INSTANCE;
                    }
                }
                // TaobaoToastHandler is the first callback and toasts any string it receives;
                // ItemClickHandler is the second.
                new ApiRequester().post("taobao/item/click", body, new TaobaoToastHandler(activity), new ItemClickHandler());
            } else {
                Intrinsics.checkNotNullParameter(notInstalledHandler, "notInstalledHandler");
                throw null;
            }
        } catch (Throwable thrown) {
            // A JSONException from put or any other throwable is rethrown unchanged, without a
            // checked throws clause.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * A null item gives the off-sale toast and a null URL gives the missing-link toast. Otherwise
     * the result is an SDK open, a not-initialised toast, or a call to notInstalledHandler.
     */
    public final void openItem(Activity activity, TaobaoItem taobaoItem, Function1<? super String, Unit> notInstalledHandler) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        } else if (notInstalledHandler != null) {
            String message = "商品已经下架或者尚未开始销售！";
            if (taobaoItem != null) {
                if (taobaoItem.getUrl() != null) {
                    String url = taobaoItem.getUrl();
                    if (url != null) {
                        boolean isTmall = Intrinsics.areEqual(taobaoItem.getSeller_type(), "天猫");
                        PackageManager packageManager = activity.getPackageManager();
                        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.taobao.taobao");
                        // The app counts as installed only when the package's launch intent exists
                        // and resolves to at least one activity with MATCH_DEFAULT_ONLY.
                        boolean installed = false;
                        if (launchIntentForPackage != null) {
                            Intrinsics.checkNotNullExpressionValue(launchIntentForPackage, "packageManager.getLaunch…kageName) ?: return false");
                            if (packageManager.queryIntentActivities(launchIntentForPackage, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                                installed = true;
                            }
                        }
                        if (installed) {
                            // If the app is installed but the SDK is not ready, only a toast is
                            // shown, with no fallback to notInstalledHandler.
                            if (this.sdkReady) {
                                AlibcShowParams alibcShowParams = new AlibcShowParams();
                                alibcShowParams.setOpenType(OpenType.Auto);
                                alibcShowParams.setBackUrl("exampleapp://open.exampleapp.example/");
                                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                                if (isTmall) {
                                    alibcShowParams.setClientType("tmall");
                                } else {
                                    alibcShowParams.setClientType("taobao");
                                }
                                SharedPreferences sharedPreferences = activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
                                // openTmallWith defaults to taobao when unset, so the client type
                                // stays tmall only for a 天猫 seller with a stored value other than
                                // taobao. Example: a 天猫 seller with nothing stored ends as taobao.
                                if (sharedPreferences != null && Intrinsics.areEqual(sharedPreferences.getString("openTmallWith", "taobao"), "taobao")) {
                                    alibcShowParams.setClientType("taobao");
                                }
                                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("TAOKE_PID_PLACEHOLDER", "", null);
                                // Builds the one-entry map {isv_code=appisvcode} with a capacity
                                // from MapsKt.mapCapacity, passed as the extra params of
                                // openByUrl.
                                Pair[] extPairs = {new Pair<>("isv_code", "appisvcode")};
                                HashMap extParams = new HashMap<>(MapsKt.mapCapacity(extPairs.length));
                                MapsKt.putAll(extParams, extPairs);
                                // The outcome goes to TaobaoTradeCallback, which logs successes.
                                AlibcTrade.openByUrl(activity, "", url, null, null, null, alibcShowParams, alibcTaokeParams, extParams, new TaobaoTradeCallback(this));
                                return;
                            }
                            Toast.makeText(activity, "淘宝SDK尚未初始化！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // When the app is not installed, the raw URL goes to the caller's handler
                        // whatever sdkReady holds.
                        notInstalledHandler.invoke(url);
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                // This is reached when getUrl() returns null, and it falls through to the toast
                // below.
                message = "缺少推广链接！";
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        } else {
            Intrinsics.checkNotNullParameter(notInstalledHandler, "notInstalledHandler");
            throw null;
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The erased cast lets the original throwable leave unchanged, and the return type lets
        // callers write throw.
        throw (T) thrown;
    }
}
