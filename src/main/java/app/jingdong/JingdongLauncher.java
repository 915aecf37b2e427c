/*
 * Looks up a promotable item through the backend and opens it. queryAndOpen posts the query
 * through ApiRequester, which runs asynchronously. A failure message is shown by
 * ToastMessageHandler. A successful body is parsed with Gson by the local handler and passed to
 * openItem. openItem either opens the item's url through the SDK's web-view service or, when the
 * target app is not installed, hands the url to the caller's notInstalledHandler.
 */
package app.jingdong;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tordavel.data.ApiResultJingdongItemClick;
import com.tordavel.data.JingdongItem;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared instance reached through Companion.getInstance; InitListener sets initialized once the
 * Kepler SDK finishes starting.
 */
public final class JingdongLauncher {
    public static final Companion Companion = new Companion(null);
    public static JingdongLauncher shared = new JingdongLauncher();
    /**
     * Starts false and stays false until InitListener reports success. openItem refuses to launch
     * the installed app while it is false.
     */
    public boolean initialized;
    public final String tag;

    /**
     * Returns before any response arrives. isTopItem is sent under the key is_topitem, and
     * notInstalledHandler receives the item url only if the app check in openItem fails.
     */
    public final void queryAndOpen(final Activity activity, String query, boolean isTopItem, final Function1<? super String, Unit> notInstalledHandler) {
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("query", query);
            parameters.put("is_topitem", isTopItem);
            // Parses the item from the API response and opens it
            final class ItemClickHandler extends Lambda implements Function1 {
                ItemClickHandler() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    String data = (String) o;
                    try {
                        // A syntactically valid body without an item leaves getItem null, which
                        // openItem reports with its off-shelf toast rather than failing here.
                        ApiResultJingdongItemClick click = new Gson().fromJson(data, ApiResultJingdongItemClick.class);
                        openItem(activity, click.getItem(), notInstalledHandler);
                    } catch (JsonSyntaxException e) {
                        Toast.makeText(activity, "API的JSON格式错误", Toast.LENGTH_LONG).show();
                    }
                    return Unit.INSTANCE;
                }
            }
            // Error messages go to a toast. The response body goes to ItemClickHandler, which
            // captures activity and notInstalledHandler from this call.
            new ApiRequester().post("jingdong/item/click", parameters, new ToastMessageHandler(activity), new ItemClickHandler());
        } catch (JSONException e) {
            // JSONObject.put declares JSONException, so it is rethrown unchecked rather than
            // declared by queryAndOpen.
            throw sneakyThrow(e);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final JingdongLauncher getInstance() {
            return JingdongLauncher.shared;
        }
    }

    {
        // Tag used by InitListener's log lines.
        tag = "JD SDK"; // 设置tag
    }

    /**
     * The checks run in a fixed order: missing item, missing url, app installed, SDK initialized.
     * Each failing case shows one toast and stops, except the not-installed case, which defers to
     * notInstalledHandler.
     */
    public final void openItem(Activity activity, JingdongItem item, Function1<? super String, Unit> notInstalledHandler) {
        if (item == null) {
            Toast.makeText(activity, "商品已经下架或者尚未开始销售！", Toast.LENGTH_LONG).show();
        } else if (item.getUrl() == null) {
            Toast.makeText(activity, "缺少推广链接！", Toast.LENGTH_LONG).show();
        } else {
            String url = item.getUrl();
            PackageManager packageManager = activity.getPackageManager();
            // The MATCH_DEFAULT_ONLY flag below means only activities accepting the
            // default category count.
            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.jingdong.app.mall");
            // The JD app counts as installed when its launch intent resolves to an activity
            boolean installed = launchIntentForPackage != null
                    && packageManager.queryIntentActivities(launchIntentForPackage, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
            // Only the installed branch needs the SDK, so the initialized check does not apply
            // when falling back to notInstalledHandler.
            if (installed) {
                if (!this.initialized) {
                    Toast.makeText(activity, "京东SDK尚未初始化！", Toast.LENGTH_LONG).show();
                    return;
                }
                // new Handler() binds to the calling thread's Looper, so the callback's toasts are
                // posted back to that thread.
                OpenAppCallback openAppCallback = new OpenAppCallback(new Handler(), activity);
                KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                KeplerApiManager.getWebViewService().openAppWebViewPage(activity, url, keplerAttachParameter, openAppCallback);
            } else {
                notInstalledHandler.invoke(url);
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
