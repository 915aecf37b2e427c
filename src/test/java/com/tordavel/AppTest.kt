package com.tordavel

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.jingdong.JingdongLauncher
import app.jingdong.TaobaoOpener
import com.tordavel.data.Config
import com.tordavel.data.JingdongTopCategories
import com.tordavel.data.JingdongTopItems
import com.tordavel.data.PinduoduoTopItems
import com.tordavel.data.TaobaoTopCategories
import com.tordavel.data.TaobaoTopItems
import com.tordavel.data.User
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import razerdp.basepopup.BasePopupInitializer
import stubs.ApiServer

/**
 * Starts the stub API server, points the app at it and launches MainActivity as the launcher does.
 * Static app state (User, Config, the item caches, the SDK flags) lives across tests in one sandbox, so it is reset.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ApiServer
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    @Before
    fun startServer() {
        server = ApiServer.start()
        System.setProperty("tordavel.api.base", server.baseUrl())
        User.shared = User()
        Config.shared = Config()
        TaobaoTopCategories.shared = TaobaoTopCategories()
        TaobaoTopItems.shared = TaobaoTopItems()
        JingdongTopCategories.shared = JingdongTopCategories()
        JingdongTopItems.shared = JingdongTopItems()
        PinduoduoTopItems.shared = PinduoduoTopItems()
        TaobaoOpener.INSTANCE.sdkReady = false
        JingdongLauncher.shared.initialized = false
        // Android creates the manifest's providers at start; Robolectric only when one is asked for.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Robolectric.setupContentProvider(BasePopupInitializer::class.java)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Stores the agreed terms and privacy URLs of the stub's config, so no popup interrupts. */
    fun agreeTerms() {
        val url = server.data().getAsJsonObject("config").getAsJsonObject("url")
        prefs.edit().putString("termsOfUse", url.get("termsOfUse").asString)
            .putString("privacyPolicy", url.get("privacyPolicy").asString).commit()
    }

    fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { Config.shared.config.url.termsOfUse.isNotEmpty() }
        return activity
    }

    /** A view in any window, popups included (their content is a root namespace that findViewById skips). */
    fun <T : View> findInWindows(id: Int): T? {
        val windows = WindowManagerGlobal.getInstance()
        fun find(view: View): View? = if (view.id == id) view else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        @Suppress("UNCHECKED_CAST")
        return windows.viewRootNames.reversed().firstNotNullOfOrNull { windows.getRootView(it)?.let(::find) } as T?
    }

    /** Pulls the list down: the spinner shows and the layout's refresh listener runs. */
    fun pullToRefresh(layout: SwipeRefreshLayout) {
        layout.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Scrolls the list to its end, whose page at [offset] comes back empty: coming back to the end asks no more. */
    fun pagingEndsAt(list: Int, path: String, offset: Int) {
        val recycler = activity.findViewById<RecyclerView>(list)
        recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
        waitFor { server.lastBody(path)?.get("offset")?.asInt == offset }
        val emptyPage = server.lastBody(path)
        settle()
        recycler.scrollToPosition(0)
        settle()
        recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
        settle()
        assertSame(emptyPage, server.lastBody(path))
    }

    /**
     * Runs [start], which sends a request to [path], and goes back while the stub holds the answer
     * (its handlers lock its data); then lets the answer reach the screen that is gone.
     */
    fun leaveBeforeTheAnswer(path: String, start: () -> Unit) {
        val before = server.lastBody(path)
        synchronized(server.data()) {
            start()
            activity.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
        }
        waitFor { server.lastBody(path) !== before }
        settle()
    }

    /** Searches from a home's box and goes back before the (failing) answer arrives. */
    fun leaveSearchBeforeTheAnswer(path: String, searchBox: Int, results: Int) {
        leaveBeforeTheAnswer(path) {
            activity.findViewById<SearchView>(searchBox).setQuery("果", true)
            waitFor { activity.findViewById<View>(results) != null }
        }
        assertNull(activity.findViewById(results))
    }

    /** Runs the main looper for a while, so that answers under way arrive. */
    fun settle() {
        val end = System.currentTimeMillis() + 300
        waitFor { System.currentTimeMillis() >= end }
    }

    /** Runs the main looper until the condition holds: Fuel answers on its own thread, then posts. */
    fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met in $seconds s")
    }
}
