/*
 * Exercises the jingdong and pinduoduo tabs of MainActivity against the stub server: first pages,
 * paging by offset, category filtering, pull-to-refresh, search, how a tapped item opens, and the
 * toasts for failures. Each test opens a tab through openTab, reads the screen through the small
 * list helpers, and checks what the app sent through sent, which reads a field of the last body
 * the server got on an API path. The stub data in server.data() is edited mid-test (removeItem, or
 * dropping categories or items) so that the next request gets a different answer.
 * KeplerApiManager.lastOpenedUrl and JingdongLauncher.shared.initialized are static, so the tests
 * reset or restore them.
 */
package com.tordavel

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.jingdong.JingdongLauncher
import app.jingdong.OpenAppCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.kepler.jd.login.KeplerApiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class JingdongPinduoduoTest : AppTest() {
    /**
     * API paths whose last request body the tests read through sent.
     */
    private val jdItems = "jingdong/top/item/list"
    private val pddItems = "pinduoduo/top/item/list"

    @Before
    fun clearCaches() {
        // lastOpenedUrl is static and would otherwise keep a URL opened by an earlier test, which
        // would break the assertNull checks and the wait on a freshly opened URL.
        KeplerApiManager.lastOpenedUrl = null
    }

    /**
     * Terms are agreed before launch in every test here; the returned view lets a test reselect
     * the same tab later to get back to its home list.
     */
    private fun openTab(tab: Int): BottomNavigationView {
        agreeTerms()
        launch()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        nav.selectedItemId = tab
        return nav
    }

    private fun list(id: Int): RecyclerView = activity.findViewById(id)
    /**
     * Counts adapter items only once at least one row is laid out, and gives 0 when the view is
     * absent, so a wait on a count does not pass before rows are on screen.
     */
    private fun rows(id: Int) = activity.findViewById<RecyclerView>(id)?.let { if (it.childCount > 0) it.adapter!!.itemCount else 0 } ?: 0
    /**
     * The row index is among laid-out children, not adapter positions, so it only reaches rows
     * currently on screen.
     */
    private fun title(id: Int, row: Int) = list(id).getChildAt(row).findViewById<TextView>(R.id.list_item_title).text.toString()
    /**
     * Null when the path was never requested or the body lacks the key.
     */
    private fun sent(path: String, key: String) = server.lastBody(path)?.get(key)?.asString
    /**
     * Scrolling to the last adapter position is what the tests use to trigger the next page.
     */
    private fun scrollToEnd(id: Int) = list(id).scrollToPosition(list(id).adapter!!.itemCount - 1)
    /**
     * Null while no WebView with that id is in the hierarchy, which is how the tests tell an
     * in-app page from an external open.
     */
    private fun webUrl(id: Int) = activity.findViewById<WebView>(id)?.let { shadowOf(it).lastLoadedUrl }
    /**
     * Expected URL for an item: the stub's promotion template for that key with "{id}" replaced,
     * e.g. promotion("jingdong", "100000201").
     */
    private fun promotion(key: String, id: String) = server.data().getAsJsonObject("promotion").get(key).asString.replace("{id}", id)
    private fun removeItem(platform: String, id: String) {
        val items = server.data().getAsJsonObject(platform).getAsJsonArray("items")
        // first throws if no item has that id, so a mistyped id fails the test here rather than
        // later.
        items.remove(items.first { it.asJsonObject.get("item_id").asString == id })
    }

    /** Makes the package manager report the app as installed, with a launcher activity. */
    private fun install(pkg: String) {
        val pm = shadowOf(activity.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = pkg })
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        // Only the package name and the MAIN/LAUNCHER filter carry meaning; the ".Main" class name
        // is arbitrary.
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun jingdongHomeShowsCategoriesItemsPagesAndRefreshes() {
        openTab(R.id.jingdong)
        // Two category cells and a first page of 10 items, with no category chosen so the request
        // sends an empty name.
        waitFor { list(R.id.jingdong_home_category).childCount == 2 && rows(R.id.jingdong_home_recyclerview) == 10 }
        assertEquals("", sent(jdItems, "top_category_name"))
        scrollToEnd(R.id.jingdong_home_recyclerview)
        // The second page adds 4 items (10 to 14) and asks from offset 10.
        waitFor { rows(R.id.jingdong_home_recyclerview) == 14 }
        assertEquals("10", sent(jdItems, "offset"))

        // Picking a category restarts the list from offset 0 with that category's name and marks
        // the cell with the pink background.
        list(R.id.jingdong_home_category).getChildAt(0).performClick()
        waitFor { rows(R.id.jingdong_home_recyclerview) == 10 && title(R.id.jingdong_home_recyclerview, 0) == "变频空调挂机1.5匹" }
        assertEquals("家电", sent(jdItems, "top_category_name"))
        assertEquals(activity.getColor(R.color.colorPink), (list(R.id.jingdong_home_category).getChildAt(0).background as ColorDrawable).color)
        assertEquals("0", sent(jdItems, "offset"))
        scrollToEnd(R.id.jingdong_home_recyclerview)
        // This category has 11 items, so the second page adds just one.
        waitFor { rows(R.id.jingdong_home_recyclerview) == 11 }
        assertEquals("10", sent(jdItems, "offset"))
        pagingEndsAt(R.id.jingdong_home_recyclerview, jdItems, 11)

        // Removing the first item and refreshing shows the refresh re-asks from offset 0 in the
        // same category: the next item, 滚筒洗衣机10公斤, becomes row 0.
        removeItem("jingdong", "100000201")
        pullToRefresh(activity.findViewById(R.id.jingdong_home_swiperefresh))
        waitFor { rows(R.id.jingdong_home_recyclerview) == 10 && title(R.id.jingdong_home_recyclerview, 0) == "滚筒洗衣机10公斤" }
        assertEquals("0", sent(jdItems, "offset"))
        // The spinner must be cleared once the refreshed page arrives.
        assertFalse(activity.findViewById<SwipeRefreshLayout>(R.id.jingdong_home_swiperefresh).isRefreshing)
    }

    @Test
    fun jingdongItemOpensThroughKeplerWhenInstalledElseInAppPage() {
        val nav = openTab(R.id.jingdong)
        waitFor { rows(R.id.jingdong_home_recyclerview) == 10 }
        // No jingdong app is installed yet, so the tap opens the in-app page and reports the click
        // with is_topitem=true for a home-list item.
        list(R.id.jingdong_home_recyclerview).getChildAt(0).performClick()
        waitFor { webUrl(R.id.jingdong_page_webview) == promotion("jingdong", "100000201") }
        assertEquals("100000201", sent("jingdong/item/click", "query"))
        assertEquals("true", sent("jingdong/item/click", "is_topitem"))
        assertEquals("领券购买", activity.supportActionBar!!.title)

        // Reselecting the current tab returns to its start screen, so the home list is back before
        // the next tap.
        nav.selectedItemId = R.id.jingdong
        waitFor { rows(R.id.jingdong_home_recyclerview) == 10 }
        // With the app installed the tap goes through the Kepler SDK instead: no WebView and no
        // toast.
        install("com.jingdong.app.mall")
        list(R.id.jingdong_home_recyclerview).getChildAt(1).performClick()
        waitFor { KeplerApiManager.lastOpenedUrl == promotion("jingdong", "100000202") }
        assertNull(activity.findViewById(R.id.jingdong_page_webview))
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun jingdongErrorsToast() {
        // Without categories the server answers NOT_FOUND, which is toasted, while items still
        // load.
        server.data().getAsJsonObject("jingdong").remove("categories")
        openTab(R.id.jingdong)
        waitFor { ShadowToast.getTextOfLatestToast() == "NOT_FOUND" }
        waitFor { rows(R.id.jingdong_home_recyclerview) == 10 }
        install("com.jingdong.app.mall")
        // Shared singleton flag: the tap must toast that the SDK is not ready; it is set back to
        // true so the next tap and later tests see it initialised.
        JingdongLauncher.shared.initialized = false
        list(R.id.jingdong_home_recyclerview).getChildAt(0).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "京东SDK尚未初始化！" }
        JingdongLauncher.shared.initialized = true
        // A removed item makes the click report fail, so neither Kepler nor the in-app page opens.
        removeItem("jingdong", "100000202")
        list(R.id.jingdong_home_recyclerview).getChildAt(1).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "商品已经下架或者尚未开始销售！" }
        assertNull(KeplerApiManager.lastOpenedUrl)
        assertNull(activity.findViewById(R.id.jingdong_page_webview))

        // The statuses the Kepler SDK reports after an open.
        val callback = OpenAppCallback(Handler(Looper.getMainLooper()), activity)
        // Each status code maps to its own message, with the URL spliced in for 3 and 4 and
        // appended as url= for -1100.
        mapOf(3 to "您未安装京东app，你可以手动打开以下链接地址：u ,code=3", 4 to "url不在白名单，你可以手动打开以下链接地址：u ,code=4",
                2 to "呼起协议异常 ,code=2", -1100 to "网络连接失败，请检查网络设置 ,code=-1100 ,url=u").forEach { (code, text) ->
            callback.onStatus(code, "u")
            waitFor { ShadowToast.getTextOfLatestToast() == text }
        }

        // A refresh that fails must still stop the spinner.
        server.data().getAsJsonObject("jingdong").remove("items")
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.jingdong_home_swiperefresh)
        pullToRefresh(refresh)
        waitFor { !refresh.isRefreshing }
    }

    @Test
    fun pinduoduoHomePagesRefreshesAndSearches() {
        openTab(R.id.pinduoduo)
        waitFor { rows(R.id.pinduoduo_home_recyclerview) == 10 }
        assertEquals("", sent(pddItems, "top_category_name"))
        scrollToEnd(R.id.pinduoduo_home_recyclerview)
        // The pinduoduo home has 15 items: the second page adds 5 from offset 10.
        waitFor { rows(R.id.pinduoduo_home_recyclerview) == 15 }
        assertEquals("10", sent(pddItems, "offset"))
        pagingEndsAt(R.id.pinduoduo_home_recyclerview, pddItems, 15)
        pullToRefresh(activity.findViewById(R.id.pinduoduo_home_swiperefresh))
        waitFor { rows(R.id.pinduoduo_home_recyclerview) == 10 }
        assertEquals("0", sent(pddItems, "offset"))

        // Submitting with surrounding spaces sends the trimmed query and starts search paging at
        // 0.
        activity.findViewById<SearchView>(R.id.pinduoduo_home_searchview).setQuery(" 果 ", true)
        waitFor { rows(R.id.pinduoduo_search_recyclerview) == 10 }
        assertEquals("果", sent("pinduoduo/search", "query"))
        assertEquals("0", sent("pinduoduo/search", "offset"))
        scrollToEnd(R.id.pinduoduo_search_recyclerview)
        waitFor { rows(R.id.pinduoduo_search_recyclerview) == 12 }
        assertEquals("10", sent("pinduoduo/search", "offset"))
        // has_more is now false: reaching the end again asks nothing.
        scrollToEnd(R.id.pinduoduo_search_recyclerview)
        // The block sleeps 300 ms and passes, giving any load-more request time to arrive before
        // the offset is checked again.
        waitFor { Thread.sleep(300); true }
        assertEquals("10", sent("pinduoduo/search", "offset"))

        // The last laid-out search row is item 300000312; search results report is_topitem=false.
        list(R.id.pinduoduo_search_recyclerview).run { getChildAt(childCount - 1) }.performClick()
        waitFor { webUrl(R.id.pinduoduo_page_webview) == promotion("pinduoduo", "300000312") }
        assertEquals("false", sent("pinduoduo/item/click", "is_topitem"))
    }

    @Test
    fun pinduoduoItemOpensAppLinkWhenInstalledElseInAppPageAndToastsErrors() {
        val nav = openTab(R.id.pinduoduo)
        waitFor { rows(R.id.pinduoduo_home_recyclerview) == 10 }
        // Without the pinduoduo app installed the tap opens the in-app page.
        list(R.id.pinduoduo_home_recyclerview).getChildAt(0).performClick()
        waitFor { webUrl(R.id.pinduoduo_page_webview) == promotion("pinduoduo", "300000301") }
        assertEquals("true", sent("pinduoduo/item/click", "is_topitem"))
        assertEquals("领券购买", activity.supportActionBar!!.title)

        nav.selectedItemId = R.id.pinduoduo
        waitFor { rows(R.id.pinduoduo_home_recyclerview) == 10 }
        // Once installed, the tap starts an ACTION_VIEW intent whose data is the pinduoduoApp
        // template filled with the item id.
        install("com.xunmeng.pinduoduo")
        list(R.id.pinduoduo_home_recyclerview).getChildAt(1).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(promotion("pinduoduoApp", "300000302"), intent.dataString)

        // A removed item gives the off-shelf toast; removing all items makes the click report fail
        // with a SERVER_ERROR toast, and no page opens either way.
        removeItem("pinduoduo", "300000303")
        list(R.id.pinduoduo_home_recyclerview).getChildAt(2).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "商品已经下架或者尚未开始销售！" }
        server.data().getAsJsonObject("pinduoduo").remove("items")
        list(R.id.pinduoduo_home_recyclerview).getChildAt(0).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("SERVER_ERROR") == true }
        assertNull(activity.findViewById(R.id.pinduoduo_page_webview))

        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.pinduoduo_home_swiperefresh)
        // The refresh fails too, and the spinner must still stop.
        pullToRefresh(refresh)
        waitFor { !refresh.isRefreshing }
        leaveSearchBeforeTheAnswer("pinduoduo/search", R.id.pinduoduo_home_searchview, R.id.pinduoduo_search_recyclerview)
    }
}
