/*
 * Robolectric tests for the shopping home tab. They cover the category strip, paging of the
 * top-item list, search, opening an item either in an in-app web page or through the trade SDK,
 * error toasts and the QR scanner. Most tests start with home(), which accepts the terms, launches
 * the app and waits for the first page of ten rows. After that they tap views and check both the
 * screen and the last request body the server recorded for a path. AlibcTrade.lastUrl is static
 * state shared across tests, so it is cleared before each test and before each SDK open; a wait on
 * it then sees only the new call.
 */
package com.tordavel

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.os.Vibrator
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.SearchView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.jingdong.TaobaoOpener
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordavel.data.TaobaoTopItems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class TaobaoTest : AppTest() {
    /**
     * Path the item-list requests are recorded under; sent(items, key) reads a field of the latest
     * body posted there.
     */
    private val items = "taobao/top/item/list"

    @Before
    fun clearCaches() {
        // Static, so a URL left by an earlier test would otherwise satisfy a wait on lastUrl at
        // once.
        AlibcTrade.lastUrl = null
    }

    private fun home() {
        agreeTerms()
        launch()
        // Ten is the page the server answers with by default; searchBoxShowsResults lowers
        // pageSize to 5 and then sees 5 rows.
        waitFor { rows(R.id.taobao_home_recyclerview) == 10 }
    }

    private fun list(id: Int): RecyclerView = activity.findViewById(id)
    /**
     * Reads 0 when the list is missing or has no laid-out child yet, so a wait can start before
     * the screen exists; once drawn it reports the adapter's full item count, not just the visible
     * rows.
     */
    private fun rows(id: Int) = activity.findViewById<RecyclerView>(id)?.let { if (it.childCount > 0) it.adapter!!.itemCount else 0 } ?: 0
    /**
     * getChildAt indexes laid-out children, not adapter positions, so the row must currently be on
     * screen.
     */
    private fun title(id: Int, row: Int) = list(id).getChildAt(row).findViewById<TextView>(R.id.list_item_title).text.toString()
    /**
     * Null when nothing has been posted to that path yet or the body lacks the key.
     */
    private fun sent(path: String, key: String) = server.lastBody(path)?.get(key)?.asString
    /**
     * Scrolls to the last adapter index, e.g. 9 for ten rows; reaching the end is what asks for
     * the next page.
     */
    private fun scrollToEnd(id: Int) = list(id).scrollToPosition(list(id).adapter!!.itemCount - 1)
    private fun category(index: Int) = list(R.id.taobao_home_category).getChildAt(index)
    /**
     * The category's background must be a ColorDrawable or the cast throws; highlighted means its
     * colour equals colorPink.
     */
    private fun highlighted(index: Int) = (category(index).background as ColorDrawable).color == ContextCompat.getColor(activity, R.color.colorPink)
    private fun tapCategory(index: Int) = category(index).performClick()
    /**
     * Null when no in-app page web view is shown, which is how the SDK path is told apart from the
     * web path.
     */
    private fun webUrl() = activity.findViewById<WebView>(R.id.taobao_page_webview)?.let { shadowOf(it).lastLoadedUrl }
    /**
     * The server's promotion template with {id} replaced, e.g. "600000000101" gives the exact URL
     * that item must open.
     */
    private fun promotion(id: String) = server.data().getAsJsonObject("promotion").get("taobao").asString.replace("{id}", id)
    private fun backToHome() {
        // Selecting the tab in the bottom navigation brings the home list back, which is waited
        // for at its ten rows.
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.taobao
        waitFor { rows(R.id.taobao_home_recyclerview) == 10 }
    }

    /** Taps a home row and answers the client type the trade SDK was asked to open with. */
    private fun openThroughSdk(row: Int): String {
        // Cleared per tap so the wait below sees only this click's SDK call.
        AlibcTrade.lastUrl = null
        list(R.id.taobao_home_recyclerview).getChildAt(row).performClick()
        waitFor { AlibcTrade.lastUrl != null }
        // Row 0 is item 600000000101 and row 1 is 600000000102, so row + 1 completes the id.
        assertEquals(promotion("60000000010${row + 1}"), AlibcTrade.lastUrl)
        return AlibcTrade.lastShowParams.clientType
    }

    @Test
    fun homeShowsCategoriesAndTheirItemsPagesAndRefreshes() {
        home()
        // Three categories are in the adapter but only two are laid out, so only category(0) and
        // category(1) are usable.
        waitFor { list(R.id.taobao_home_category).adapter!!.itemCount == 3 && list(R.id.taobao_home_category).childCount == 2 }
        assertEquals("女装", category(0).findViewById<TextView>(R.id.category_item_title).text.toString())
        // With no category selected the request carries an empty category name.
        assertEquals("", sent(items, "top_category_name"))
        scrollToEnd(R.id.taobao_home_recyclerview)
        waitFor { rows(R.id.taobao_home_recyclerview) == 20 }
        // The second page starts after the first ten rows.
        assertEquals("10", sent(items, "offset"))
        // The shared paging check is given this list, the request path and 20 as the total the
        // list must stop at.
        pagingEndsAt(R.id.taobao_home_recyclerview, items, 20)

        tapCategory(1)
        // Selecting a category replaces the list with its own four rows rather than appending
        // them.
        waitFor { rows(R.id.taobao_home_recyclerview) == 4 && title(R.id.taobao_home_recyclerview, 0) == "坚果礼盒每日坚果30包" }
        assertEquals("美食", sent(items, "top_category_name"))
        assertEquals("0", sent(items, "offset"))
        assertTrue(highlighted(1))

        // Tapping the selected category again clears it: the start list comes back, from offset 0.
        tapCategory(1)
        waitFor { rows(R.id.taobao_home_recyclerview) == 10 && title(R.id.taobao_home_recyclerview, 0) == "夏季碎花雪纺连衣裙" }
        assertEquals("", sent(items, "top_category_name"))
        assertFalse(highlighted(1))

        scrollToEnd(R.id.taobao_home_recyclerview)
        waitFor { rows(R.id.taobao_home_recyclerview) == 20 }
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.taobao_home_swiperefresh)
        // A pull-to-refresh reloads from offset 0, so the two loaded pages shrink back to one page
        // of ten.
        pullToRefresh(refresh)
        waitFor { rows(R.id.taobao_home_recyclerview) == 10 }
        assertEquals("0", sent(items, "offset"))
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun aReloadedCategoryIsKeptThirtyMinutes() {
        home()
        waitFor { list(R.id.taobao_home_category).adapter!!.itemCount == 3 && list(R.id.taobao_home_category).childCount == 2 }
        // Lists cached per category name; "" is the list shown with no category selected.
        val cache = TaobaoTopItems.shared.category2list
        // A first load only stores a list; loading a stored list from offset 0 starts its 30 minutes.
        tapCategory(1)
        waitFor { rows(R.id.taobao_home_recyclerview) == 4 }
        tapCategory(1)
        // Waits for the start list's expiry to be set by this reload.
        waitFor { cache[""]!!.nextAutoUpdateTime > 0 && rows(R.id.taobao_home_recyclerview) == 10 }
        // The remaining time must fall between 29 and 30 minutes, allowing for time spent since
        // the expiry was set.
        assertTrue(cache[""]!!.nextAutoUpdateTime - System.currentTimeMillis() in 29 * 60 * 1000L..30 * 60 * 1000L)
        tapCategory(1)
        waitFor { cache["美食"]!!.nextAutoUpdateTime > 0 && rows(R.id.taobao_home_recyclerview) == 4 }

        // Kept to show that the next selection, inside the 30 minutes, posts nothing: the last
        // body stays the same object.
        val last = server.lastBody(items)
        tapCategory(1)
        waitFor { rows(R.id.taobao_home_recyclerview) == 10 }
        assertSame(last, server.lastBody(items))

        // 30 minutes on (the expiry is wall-clock time), selecting it asks again.
        cache["美食"]!!.nextAutoUpdateTime -= 30 * 60 * 1000L
        tapCategory(1)
        waitFor { server.lastBody(items) !== last && rows(R.id.taobao_home_recyclerview) == 4 }
        assertEquals("美食", sent(items, "top_category_name"))
        assertEquals("0", sent(items, "offset"))
    }

    @Test
    fun searchBoxShowsResultsAndPagesWhileThereAreMore() {
        // Set before launch so even the first page uses 5 rows.
        server.data().getAsJsonObject("settings").addProperty("pageSize", 5)
        agreeTerms()
        launch()
        waitFor { rows(R.id.taobao_home_recyclerview) == 5 }
        // The padded query is submitted; the body must carry it trimmed to "女".
        activity.findViewById<SearchView>(R.id.taobao_home_searchview).setQuery(" 女 ", true)
        waitFor { rows(R.id.taobao_search_recyclerview) == 5 }
        assertEquals("女", sent("taobao/search", "query"))
        assertEquals("0", sent("taobao/search", "offset"))
        assertEquals("女", activity.supportActionBar!!.title)
        scrollToEnd(R.id.taobao_search_recyclerview)
        // Six is the five rows already loaded plus one row on the second page.
        waitFor { rows(R.id.taobao_search_recyclerview) == 6 }
        assertEquals("5", sent("taobao/search", "offset"))
        // has_more is now false: reaching the end again asks nothing.
        val last = server.lastBody("taobao/search")
        scrollToEnd(R.id.taobao_search_recyclerview)
        // A fixed 300 ms pause gives any request a chance to be sent before checking that none
        // was.
        waitFor { Thread.sleep(300); true }
        assertSame(last, server.lastBody("taobao/search"))
    }

    @Test
    fun itemOpensInAppPageWhenTaobaoIsMissing() {
        home()
        // No shopping app package is installed here, so the item opens in the in-app web page.
        list(R.id.taobao_home_recyclerview).getChildAt(0).performClick()
        waitFor { webUrl() == promotion("600000000101") }
        assertEquals("600000000101", sent("taobao/item/click", "query"))
        // Home-list items are reported with is_topitem true; the search result below reports
        // false.
        assertEquals("true", sent("taobao/item/click", "is_topitem"))
        assertEquals("领券购买", activity.supportActionBar!!.title)

        backToHome()
        // The keyboard's search key searches too.
        val searchView = activity.findViewById<SearchView>(R.id.taobao_home_searchview)
        searchView.setQuery("牛", false)
        // The search field inside SearchView has no public id, so it is looked up by its resource
        // name to send the IME search action.
        searchView.findViewById<EditText>(searchView.context.resources.getIdentifier("android:id/search_src_text", null, null))
            .onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { rows(R.id.taobao_search_recyclerview) == 2 }
        list(R.id.taobao_search_recyclerview).getChildAt(1).performClick()
        waitFor { webUrl() == promotion("600000000115") }
        assertEquals("false", sent("taobao/item/click", "is_topitem"))
    }

    @Test
    fun installedTaobaoOpensThroughTheSdkWithTheClientTypeOrToastsWhenNotReady() {
        home()
        val pm = shadowOf(activity.packageManager)
        // Installing the package with a MAIN/LAUNCHER activity is what makes the app count as
        // installed.
        pm.installPackage(PackageInfo().apply { packageName = "com.taobao.taobao" })
        val main = ComponentName("com.taobao.taobao", "com.taobao.taobao.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

        // Item 101 is sold by 天猫, 102 by 淘宝; only openTmallWith=tmall lets 天猫 items open in tmall.
        assertEquals("taobao", openThroughSdk(0))
        // commit() rather than apply() so the next tap already reads the new value.
        prefs.edit().putString("openTmallWith", "tmall").commit()
        assertEquals("tmall", openThroughSdk(0))
        assertEquals("taobao", openThroughSdk(1))
        assertNull(webUrl())

        // With the SDK marked not ready, a tap shows a toast and neither calls the SDK nor opens
        // the web page.
        TaobaoOpener.INSTANCE.sdkReady = false
        AlibcTrade.lastUrl = null
        list(R.id.taobao_home_recyclerview).getChildAt(0).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "淘宝SDK尚未初始化！" }
        assertNull(AlibcTrade.lastUrl)
        assertNull(webUrl())
    }

    @Test
    fun requestErrorsToast() {
        // Without categories the category request fails and its error name is toasted.
        server.data().getAsJsonObject("taobao").remove("categories")
        home()
        waitFor { ShadowToast.getTextOfLatestToast() == "NOT_FOUND" }
        val items = server.data().getAsJsonObject("taobao").getAsJsonArray("items")
        // With item 101 gone, opening it answers the removed-item message.
        items.remove(items.first { it.asJsonObject.get("item_id").asString == "600000000101" })
        list(R.id.taobao_home_recyclerview).getChildAt(0).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "商品已经下架或者尚未开始销售！" }
        // With the whole items array gone, the click request gets a server error.
        server.data().getAsJsonObject("taobao").remove("items")
        list(R.id.taobao_home_recyclerview).getChildAt(1).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("SERVER_ERROR") == true }
        assertNull(webUrl())

        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.taobao_home_swiperefresh)
        pullToRefresh(refresh)
        // A failing refresh must still stop the spinner.
        waitFor { !refresh.isRefreshing }
        leaveSearchBeforeTheAnswer("taobao/search", R.id.taobao_home_searchview, R.id.taobao_search_recyclerview)
    }

    private fun openScanner(): ZXingView {
        activity.findViewById<View>(R.id.taobao_home_qrscan).performClick()
        // The scanner screen is created after the tap, so its view is waited for.
        waitFor { activity.findViewById<ZXingView>(R.id.qrscan_zxingview) != null }
        return activity.findViewById(R.id.qrscan_zxingview)
    }

    @Test
    fun scannedTextLeavesTheScannerAndOpensTheSearchPopup() {
        home()
        // Granted before the scanner opens so the camera starts without a permission request.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val scanner = openScanner()
        waitFor { scanner.isSpotting }
        assertTrue(scanner.isCameraStarted)
        // Unrecognised text shows the query and a failure message in a popup, vibrates for 150 ms,
        // then closes the scanner and returns to the home list.
        scanner.onScanResult("https://qr.example/abc")
        waitFor { findInWindows<TextView>(R.id.popup_search_result)?.text?.toString() == "无法识别这个商品！" }
        assertEquals("https://qr.example/abc", findInWindows<TextView>(R.id.popup_search_query)!!.text.toString())
        assertEquals(150L, shadowOf(activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds)
        waitFor { activity.findViewById<ZXingView>(R.id.qrscan_zxingview) == null && rows(R.id.taobao_home_recyclerview) == 10 }
    }

    @Test
    fun deniedCameraToasts() {
        home()
        val scanner = openScanner()
        // Without the grant, the permission request is started as an activity for result; it is
        // answered with -1 (PERMISSION_DENIED) for CAMERA.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.CAMERA))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(-1)))
        waitFor { ShadowToast.getTextOfLatestToast() == "扫描二维码允许相机权限" }
        assertFalse(scanner.isCameraStarted)
    }
}
