/*
 * UserTabBase runs each test with UTC as the default zone and restores the previous zone
 * afterwards. Its helpers reach the user tab's NavHostFragment by its fragment tag and read views
 * from the current screen, the primary navigation fragment. They also read or edit the server's
 * JSON data directly. start() may be called more than once in a test: a repeat call tears down the
 * earlier activity and launches a new one, with stored credentials when an id is given.
 * UserTabTest uses these helpers for sign-in, the guest home, cashback updates, red bags,
 * withdrawals, settings and account removal.
 */
package com.tordavel

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.tordavel.data.User
import com.tordavel.user.UserHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.TimeZone

/** The user tab, reached through the bottom navigation, in a device zone (UTC) other than the data's (+08:00). */
abstract class UserTabBase : AppTest() {
    /**
     * Holds the zone found before the test so restoreZone() can put it back.
     */
    private var zone: TimeZone? = null
    /**
     * Set on the first start() so later calls know there is an activity to tear down.
     */
    private var started = false

    @Before
    fun utc() {
        zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }

    @After
    fun restoreZone() {
        TimeZone.setDefault(zone)
    }

    /** Starts the app (signed in with the stored credentials of [uniqueId]) and selects the user tab. */
    fun start(uniqueId: String? = null) {
        // Moves the earlier activity through pause, stop and destroy before a fresh launch.
        if (started) controller.pause().stop().destroy()
        started = true
        agreeTerms()
        // Stored before launch so the app starts already signed in; "token-<id>" is the token the
        // tests later add to or expect in the user's tokens array.
        if (uniqueId != null) prefs.edit().putString("uniqueId", uniqueId).putString("apiToken", "token-$uniqueId").commit()
        launch()
        // A non-empty mobile number shows the signed-in profile has loaded before the tab is
        // switched.
        if (uniqueId != null) waitFor { User.shared.profile.mobileNumber.isNotEmpty() }
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.user
        open(R.id.userHome)
    }

    /**
     * The cast throws if the user tab's host has not been created yet.
     */
    fun host() = activity.supportFragmentManager.findFragmentByTag("bottomNavigation#3") as NavHostFragment
    val nav get() = host().navController
    fun screen(): Fragment? = host().childFragmentManager.primaryNavigationFragment

    /**
     * Requires the destination and a resumed screen, so its views exist and their listeners are
     * attached.
     */
    fun open(destination: Int) = waitFor { nav.currentDestination?.id == destination && screen()?.isResumed == true }

    /** Back at the user home as the only entry of the tab's stack. */
    fun homeAlone() {
        open(R.id.userHome)
        // Zero back-stack entries means the flow that led here has been popped, leaving only the
        // home.
        assertEquals(0, host().childFragmentManager.backStackEntryCount)
    }

    /**
     * Throws if no screen is current; the view must exist in it.
     */
    fun <T : View> view(id: Int): T = screen()!!.requireView().findViewById(id)
    /**
     * A null text reads as an empty string.
     */
    fun text(id: Int, root: View = screen()!!.requireView()) = root.findViewById<TextView>(id).text?.toString() ?: ""
    fun type(id: Int, text: String) = view<EditText>(id).setText(text)
    fun click(id: Int) = view<View>(id).performClick()

    /** The row at [position] of a list, scrolled into view and laid out. */
    fun row(list: Int, position: Int): View {
        val recycler = view<RecyclerView>(list)
        recycler.scrollToPosition(position)
        // The holder stays null until the list has laid out after the scroll.
        waitFor { recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Names a text colour for compact expected strings; the first matching resource wins and any
     * other colour reads "other".
     */
    fun colour(id: Int, root: View) = when (root.findViewById<TextView>(id).currentTextColor) {
        ContextCompat.getColor(activity, R.color.colorRed) -> "red"
        ContextCompat.getColor(activity, R.color.colorLightGray) -> "gray"
        ContextCompat.getColor(activity, R.color.colorBlueDark) -> "blue"
        ContextCompat.getColor(activity, R.color.colorText) -> "text"
        else -> "other"
    }

    /** Title of the next alert dialog shown, which is then dismissed. */
    fun dialog(): String {
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Dismissed before the title is read; the dialog's view still holds it.
        dialog.dismiss()
        return dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
    }

    /**
     * Null when no user has that id, e.g. after the account is removed.
     */
    fun user(uniqueId: String): JsonObject? = server.data().getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it["uniqueId"].asString == uniqueId }
    fun code(key: String) = server.data().getAsJsonObject("codes")[key].asString
    /**
     * first() throws if the platform has no order with that id.
     */
    fun serverOrder(platform: String, id: String) = server.data().getAsJsonObject("orders").getAsJsonArray(platform).map { it.asJsonObject }.first { it["orderId"].asString == id }
    /**
     * Advances the main looper's clock by the duration, running what falls due.
     */
    fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)
}

/** The user tab's classes read the simulated clock (System.currentTimeMillis), so a minute can pass. */
@Config(instrumentedPackages = ["com.tordavel.user"])
class UserTabTest : UserTabBase() {
    @Test
    fun signInChecksTheNumberFillsTheCodeAndReturnsHomeSignedIn() {
        start()
        click(R.id.accontLoginButton)
        open(R.id.userLogin)
        // Too short, wrong first digit, too long and a trailing space must each keep the next
        // button disabled.
        for (wrong in listOf("1390000000", "23900000009", "139000000090", "13900000009 ")) {
            type(R.id.user_login_mobile, wrong)
            assertFalse(wrong, view<Button>(R.id.user_login_next).isEnabled)
        }
        type(R.id.user_login_mobile, "13900000009")
        assertTrue(view<Button>(R.id.user_login_next).isEnabled)
        click(R.id.user_login_next)
        open(R.id.userLoginVerify)
        assertEquals("验证码已经发送到手机号码13900000009", text(R.id.user_login_verify_prompt))
        waitFor { text(R.id.user_login_verify).isNotEmpty() }
        // The code is filled in by the app; it must equal the one the server stored under this
        // key.
        assertEquals(code("login:86:13900000009"), text(R.id.user_login_verify))
        assertTrue(view<Button>(R.id.user_login_verify_next).isEnabled)
        click(R.id.user_login_verify_next)
        homeAlone()
        // A sign-in with a new number appends the new user last.
        val created = server.data().getAsJsonArray("users").last().asJsonObject
        assertEquals("13900000009", created["mobileNumber"].asString)
        assertEquals(created["uniqueId"].asString, prefs.getString("uniqueId", null))
        assertEquals(created.getAsJsonArray("tokens").last().asString, prefs.getString("apiToken", null))
        assertEquals("13900000009", text(R.id.accountName))
        assertEquals(View.VISIBLE, view<View>(R.id.accountName).visibility)
        assertEquals(View.INVISIBLE, view<View>(R.id.accontLoginButton).visibility)
    }

    @Test
    fun guestHomeSendsEveryRowToSignInAndOpensHelpPages() {
        start()
        assertEquals(View.VISIBLE, view<View>(R.id.accontLoginButton).visibility)
        assertEquals(View.INVISIBLE, view<View>(R.id.accountName).visibility)
        assertEquals("0.00", text(R.id.cashback_total))
        // For a guest, each of rows 0 to 5 leads to sign-in instead of its own screen.
        for (position in 0..5) {
            row(R.id.user_home_recyclerview, position).performClick()
            open(R.id.userLogin)
            activity.onBackPressed()
            open(R.id.userHome)
        }
        // A guest home never asks for an account update.
        assertNull(server.lastBody("account/update"))
        val version = row(R.id.user_home_recyclerview, 9)
        assertEquals("购物省省版本 1.3.0 (20191225)", text(R.id.list_title, version) + " " + text(R.id.list_annotation, version))
        assertFalse(version.hasOnClickListeners())
        // A help row's holder reused for the version row: tapping it opens nothing.
        val adapter = view<RecyclerView>(R.id.user_home_recyclerview).adapter as UserHome.RecyclerAdapter
        // A view-type-0 holder bound first to help row 7 and then to version row 9 must not keep
        // row 7's click handler.
        val reused = adapter.createViewHolder(view(R.id.user_home_recyclerview), 0)
        adapter.bindViewHolder(reused, 7)
        adapter.bindViewHolder(reused, 9)
        reused.itemView.performClick()
        assertEquals(R.id.userHome, nav.currentDestination?.id)
        val help = row(R.id.user_home_recyclerview, 7)
        assertEquals("常见问题", text(R.id.list_title, help))
        help.performClick()
        open(R.id.userHelp)
        assertEquals("https://www.service.example/help/faq.html", shadowOf(view<WebView>(R.id.user_help_webview)).lastLoadedUrl)
        assertEquals("常见问题", activity.supportActionBar!!.title)
    }

    @Test
    fun signedInHomeShowsCashbackAndUpdatesAtMostOnceAMinute() {
        start("u1001")
        waitFor { server.lastBody("account/update") != null }
        // First update after start, used below to show that 30 seconds pass without a new one.
        val first = server.lastBody("account/update")
        assertEquals("13800000001", text(R.id.accountName))
        assertEquals(View.INVISIBLE, view<View>(R.id.accontLoginButton).visibility)
        assertEquals(listOf("24.68", "7.18", "12.50"), listOf(R.id.cashback_total, R.id.cashback_locked, R.id.cashback_ready).map { text(it) })
        serverOrder("taobao", "700000000007").addProperty("owner", "u1001")
        idle(Duration.ofSeconds(30))
        assertSame(first, server.lastBody("account/update"))
        idle(Duration.ofSeconds(31))
        // Once more than a minute has passed, the update counts the order just given to u1001:
        // locked 7.18 + 3.95 = 11.13, total 24.68 + 3.95 = 28.63.
        waitFor { text(R.id.cashback_locked) == "11.13" }
        assertEquals("28.63", text(R.id.cashback_total))
        // The next update is answered only once the user has opened settings: the home shows it when back.
        serverOrder("jingdong", "800000000004").addProperty("owner", "u1001")
        // Holds the server data's monitor while the next minute passes and settings opens; the
        // answer arrives after the block ends.
        synchronized(server.data()) {
            idle(Duration.ofSeconds(61))
            row(R.id.user_home_recyclerview, 5).performClick()
            open(R.id.userSettings)
        }
        // 11.13 plus the 2.37 of order 800000000004 gives 13.50, so passing 13 shows the late
        // update has landed.
        waitFor { User.shared.profile.cashbackLocked > 13f }
        activity.onBackPressed()
        open(R.id.userHome)
        assertEquals("13.50", text(R.id.cashback_locked))
    }

    @Test
    fun redbagsListWithExpiryAndReferrerErrorsThenTheBoxHides() {
        start("u1001")
        row(R.id.user_home_recyclerview, 0).performClick()
        open(R.id.userRedbag)
        assertEquals("填写推荐人手机号，送3个红包", text(R.id.user_redbag_header_text))
        val first = row(R.id.user_redbag_recyclerview, 0)
        assertEquals("新人红包 首单立减5元 有效期至2099-12-31 15:59:59", listOf(R.id.user_redbag_item_title, R.id.user_redbag_item_content, R.id.user_redbag_item_expire).joinToString(" ") { text(it, first) })
        assertEquals("", text(R.id.user_redbag_item_expire, row(R.id.user_redbag_recyclerview, 1)))
        assertEquals(View.VISIBLE, view<View>(R.id.user_redbag_referrer_layout).visibility)
        // A referrer is preset so the first number gets the already-set error; it is cleared after
        // each try so the other errors come from the number alone.
        user("u1001")!!.addProperty("referrer", "u1003")
        val errors = listOf("13800000002" to "推荐人已经设置过了", "13800000009" to "推荐人没有找到", "13800000001" to "推荐人是自己", "13800000002" to "推荐人的推荐人是自己")
        for ((number, title) in errors) {
            // The padded number must be posted trimmed.
            type(R.id.user_redbag_referrer, " $number ")
            click(R.id.user_redbag_referrer_submit)
            assertEquals(number, title, dialog())
            assertEquals(number, server.lastBody("account/referrer/change")!!["referrerMobileNumber"].asString)
            user("u1001")!!.add("referrer", JsonNull.INSTANCE)
        }
        type(R.id.user_redbag_referrer, "13800000003")
        click(R.id.user_redbag_referrer_submit)
        // A successful submit hides the referrer box.
        waitFor { view<View>(R.id.user_redbag_referrer_layout).visibility == View.GONE }
        assertEquals("u1003", user("u1001")!!["referrer"].asString)

        // Answers that come after the screen is left: an error shows nothing, the list is still kept.
        leaveBeforeTheAnswer("account/referrer/change") { click(R.id.user_redbag_referrer_submit) }
        // Emptied so the wait below shows that a list answered after leaving is still stored.
        User.shared.redbags = emptyList()
        leaveBeforeTheAnswer("redbag/list") {
            row(R.id.user_home_recyclerview, 0).performClick()
            open(R.id.userRedbag)
        }
        waitFor { User.shared.redbags.isNotEmpty() }
        // A failing refresh stops the spinner.
        user("u1001")!!.add("tokens", JsonArray())
        row(R.id.user_home_recyclerview, 0).performClick()
        open(R.id.userRedbag)
        pullToRefresh(view(R.id.user_redbag_swiperefresh))
        waitFor { !view<SwipeRefreshLayout>(R.id.user_redbag_swiperefresh).isRefreshing }
    }

    @Test
    fun withdrawChangesAlipayListsTransfersAndChecksTheMinimum() {
        start("u1001")
        row(R.id.user_home_recyclerview, 4).performClick()
        open(R.id.userTransfer)
        assertEquals("可提现金额满10.00元即可提现到支付宝", text(R.id.user_transfer_header_text))
        waitFor { view<RecyclerView>(R.id.user_transfer_recyclerview).adapter!!.itemCount == 2 }
        assertEquals("支付宝账号：13800000001(张三)", text(R.id.user_transfer_request_alipay))
        assertEquals("可提现金额：12.50元 / 累计提现5.00元", text(R.id.user_transfer_request_cashback))
        // Flattens a transfer row: time, account, amount and status text, then the status and
        // amount colours.
        fun transfer(position: Int) = row(R.id.user_transfer_recyclerview, position).let { item ->
            listOf(R.id.user_transfer_list_item_time, R.id.user_transfer_list_item_alipay, R.id.user_transfer_list_item_amount, R.id.user_transfer_list_item_status).joinToString("|") { text(it, item) } +
                "|" + colour(R.id.user_transfer_list_item_status, item) + "|" + colour(R.id.user_transfer_list_item_amount, item)
        }
        assertEquals("2019-12-02 01:00:00|支付宝账号：13800000001(张三)|¥5.00|2019-12-03转账完成|text|red", transfer(0))
        assertEquals("2019-11-20 01:00:00|支付宝账号：13800000001(张)|¥3.00|支付宝账号与姓名不符|gray|gray", transfer(1))

        click(R.id.user_transfer_request_alipay_change)
        assertEquals(View.VISIBLE, view<View>(R.id.user_transfer_alipay_layout).visibility)
        type(R.id.user_transfer_alipay_account, " pay@mail.example ")
        // With an empty real name the account is shown without the parenthesised name.
        type(R.id.user_transfer_alipay_realname, "")
        click(R.id.user_transfer_alipay_update)
        waitFor { text(R.id.user_transfer_request_alipay) == "支付宝账号：pay@mail.example" }
        assertEquals(View.GONE, view<View>(R.id.user_transfer_alipay_layout).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.user_transfer_request_layout).visibility)

        // Requests the whole 12.50 available: available drops to 0.00 and total withdrawn rises
        // from 5.00 to 17.50.
        click(R.id.user_transfer_request)
        waitFor { view<RecyclerView>(R.id.user_transfer_recyclerview).adapter!!.itemCount == 3 }
        assertTrue(transfer(0).endsWith("|支付宝账号：pay@mail.example|¥12.50|排队等待|blue|red"))
        assertEquals("可提现金额：0.00元 / 累计提现17.50元", text(R.id.user_transfer_request_cashback))
        val added = server.lastBody("transfer/add")
        // A second request with nothing available gets a dialog and posts no new transfer.
        click(R.id.user_transfer_request)
        assertEquals("金额不足", dialog())
        assertSame(added, server.lastBody("transfer/add"))
    }

    @Test
    fun settingsToggleTmallAndBothLogoutsClearCredentials() {
        start("u1002")
        row(R.id.user_home_recyclerview, 5).performClick()
        open(R.id.userSettings)
        assertEquals("用淘宝APP", text(R.id.list_annotation, row(R.id.user_settings_recyclerview, 0)))
        // Each tap flips the stored value, from taobao to tmall and back.
        for ((stored, shown) in listOf("tmall" to "用天猫APP", "taobao" to "用淘宝APP")) {
            row(R.id.user_settings_recyclerview, 0).performClick()
            assertEquals(stored, prefs.getString("openTmallWith", null))
            waitFor { text(R.id.list_annotation, row(R.id.user_settings_recyclerview, 0)) == shown }
        }
        // Log out everywhere as u1002, then log out of this device only as u1001: each is signed in on another device too.
        for ((uniqueId, position) in listOf("u1002" to 2, "u1001" to 1)) {
            if (uniqueId == "u1001") {
                start(uniqueId)
                row(R.id.user_home_recyclerview, 5).performClick()
                open(R.id.userSettings)
            }
            // A token for a second device, so the two logouts can be told apart.
            user(uniqueId)!!.getAsJsonArray("tokens").add("token-other")
            row(R.id.user_settings_recyclerview, position).performClick()
            homeAlone()
            assertEquals(if (position == 2) "[]" else "[\"token-other\"]", user(uniqueId)!!["tokens"].toString())
            assertFalse(prefs.contains("uniqueId") || prefs.contains("apiToken"))
            assertTrue(User.shared.profile.isGuest)
            assertEquals(View.VISIBLE, view<View>(R.id.accontLoginButton).visibility)
        }
        // Settings left before the answer: this device is signed out all the same.
        for ((path, position) in listOf("account/logout" to 1, "account/logout/all" to 2)) {
            // Re-added because the previous logout removed this device's token on the server.
            user("u1001")!!.getAsJsonArray("tokens").add("token-u1001")
            start("u1001")
            row(R.id.user_home_recyclerview, 5).performClick()
            open(R.id.userSettings)
            leaveBeforeTheAnswer(path) { row(R.id.user_settings_recyclerview, position).performClick() }
            homeAlone()
            assertFalse(prefs.contains("apiToken"))
        }
    }

    @Test
    fun removingTheAccountFillsTheCodeAndSignsOut() {
        start("u1003")
        row(R.id.user_home_recyclerview, 5).performClick()
        open(R.id.userSettings)
        // Settings row 3 opens account removal.
        row(R.id.user_settings_recyclerview, 3).performClick()
        open(R.id.userRemove)
        assertEquals("验证码已经发送到手机号码13800000003", text(R.id.user_remove_verify_prompt))
        waitFor { text(R.id.user_remove_verify).isNotEmpty() }
        assertEquals(code("remove:u1003"), text(R.id.user_remove_verify))
        assertTrue(view<Button>(R.id.user_remove_verify_next).isEnabled)
        click(R.id.user_remove_verify_next)
        homeAlone()
        // The user record is gone from the server data.
        assertNull(user("u1003"))
        assertFalse(prefs.contains("apiToken"))
        assertTrue(User.shared.profile.isGuest)
        assertEquals(View.VISIBLE, view<View>(R.id.accontLoginButton).visibility)
    }
}
