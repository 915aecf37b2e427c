/*
 * Opens a product either from a search query or from an item already fetched. openByQuery posts
 * the query to the pinduoduo/item/click endpoint through ApiRequester, and the parsed reply item
 * is handed to openItem. openItem launches the target app through an ACTION_VIEW intent when that
 * app is installed; otherwise it gives the web link to the caller's notInstalledHandler. A missing
 * item or missing links end in a toast.
 */
package app.jingdong;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.tordavel.data.ApiResultPinduoduoItemClick;
import com.tordavel.data.PinduoduoItem;
import com.tordavel.data.PinduoduoItemUrl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class PinduoduoOpener {
    public static final Companion Companion = new Companion(null);
    /**
     * INSTANCE is a mutable static created at class load; Companion.getInstance reads it on each
     * call, so reassigning it changes what later callers get.
     */
    public static PinduoduoOpener INSTANCE = new PinduoduoOpener();

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final PinduoduoOpener getInstance() {
            return PinduoduoOpener.INSTANCE;
        }
    }

    /**
     * This returns once the request is handed to ApiRequester; the item is opened only from the
     * reply callback. A null activity, query or notInstalledHandler makes checkNotNullParameter
     * throw before any request is built.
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
                // Example: query "abc" with isTopItem true gives the body
                // {"query":"abc","is_topitem":true}.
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
                            ApiResultPinduoduoItemClick click = new Gson().fromJson(data, ApiResultPinduoduoItemClick.class);
                            Intrinsics.checkNotNullExpressionValue(click, "json");
                            // This runs on the server reply. A parse error of type
                            // JsonSyntaxException only shows a toast, and nothing is opened.
                            PinduoduoOpener.this.openItem(activity, click.getItem(), notInstalledHandler);
                        } catch (JsonSyntaxException e) {
                            Toast.makeText(activity, "API的JSON格式错误", Toast.LENGTH_LONG).show();
                        }
                        return Unit.INSTANCE;
                    }
                }
                // PinduoduoToastHandler is passed as the first callback and shows any string it
                // gets as a toast; ItemClickHandler is passed second.
                new ApiRequester().post("pinduoduo/item/click", body, new PinduoduoToastHandler(activity), new ItemClickHandler());
            } else {
                Intrinsics.checkNotNullParameter(notInstalledHandler, "notInstalledHandler");
                throw null;
            }
        } catch (Throwable thrown) {
            // Any throwable from building the body, such as a JSONException from put, is rethrown
            // unchanged, without a checked throws clause.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Callable directly with an item in hand. A null item gives the off-sale toast, and an item
     * without urls gives the missing-link toast; otherwise it either launches the app or calls
     * notInstalledHandler.
     */
    public final void openItem(Activity activity, PinduoduoItem pinduoduoItem, Function1<? super String, Unit> notInstalledHandler) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        } else if (notInstalledHandler != null) {
            String message = "商品已经下架或者尚未开始销售！";
            if (pinduoduoItem != null) {
                if (pinduoduoItem.getUrls() != null) {
                    PackageManager packageManager = activity.getPackageManager();
                    boolean installed = true;
                    // The app counts as installed only if the package has a launch intent and that
                    // intent resolves to at least one activity with MATCH_DEFAULT_ONLY.
                    Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.xunmeng.pinduoduo");
                    if (launchIntentForPackage != null) {
                        Intrinsics.checkNotNullExpressionValue(launchIntentForPackage, "packageManager.getLaunch…kageName) ?: return false");
                        if (packageManager.queryIntentActivities(launchIntentForPackage, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0) {
                            installed = false;
                        }
                    } else {
                        installed = false;
                    }
                    if (installed) {
                        PinduoduoItemUrl urls = pinduoduoItem.getUrls();
                        if (urls != null) {
                            // The app link comes from getUrl_app(); getUrl() is used only in the
                            // not-installed branch.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.getUrl_app())));
                            return;
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        PinduoduoItemUrl webUrls = pinduoduoItem.getUrls();
                        if (webUrls != null) {
                            notInstalledHandler.invoke(webUrls.getUrl());
                            return;
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                } else {
                    message = "缺少推广链接！";
                }
            }
            // This is reached only when no link could be used, and it shows whichever message was
            // chosen above.
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        } else {
            Intrinsics.checkNotNullParameter(notInstalledHandler, "notInstalledHandler");
            throw null;
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable leaves unchanged; the
        // RuntimeException return type lets callers write throw rethrowUnchecked(...).
        throw (T) thrown;
    }
}
