/*
 * Hosts CartHome, AgreeTermsFragment, PopupSearch and PopupTermsOfUse directly in MainActivity and
 * checks what each shows, sends and stores. Fragments are added into nav_host_container by host,
 * which commits synchronously so their views exist as soon as it returns. A signed-in user comes
 * from uniqueId and apiToken written to prefs before launch; cart rows, removals and clicks are
 * checked against the bodies the stub server received and its stored data.
 */
package com.tordavel

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordavel.cart.CartHome
import com.tordavel.data.Config
import com.tordavel.data.User
import com.tordavel.popup.PopupSearch
import com.tordavel.popup.PopupTermsOfUse
import com.tordavel.terms.AgreeTermsFragment
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import razerdp.basepopup.BasePopupInitializer
import razerdp.basepopup.BasePopupSDK
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Classes from other versions (CartHome, AgreeTermsFragment, the Kotlin popups), hosted in MainActivity: nothing in the app routes to them. */
class OtherVersionsTest : AppTest() {
    private fun <T : Fragment> host(fragment: T): T {
        // commitNow runs the transaction at once, so requireView works right after host returns.
        activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_container, fragment).commitNow()
        return fragment
    }

    @Test
    fun cartAsksAGuestToSignInWithoutARequest() {
        agreeTerms()
        launch()
        val cart = host(CartHome())
        // A guest sees the sign-in prompt, the cart is not loading and no cart/list request was
        // made.
        assertEquals(View.VISIBLE, cart.requireView().findViewById<View>(R.id.cart_home_login_required).visibility)
        assertFalse(cart.loading)
        assertNull(server.lastBody("cart/list"))
    }

    @Test
    fun cartListsPricesSwipeRemovesAndTapOpensTheItem() {
        agreeTerms()
        // Stored credentials before launch sign in user u1001, whose cart the stub holds.
        prefs.edit().putString("uniqueId", "u1001").putString("apiToken", "token-u1001").commit()
        // Drops this item's price to 5.0 so its row's price would fall below zero after the coupon
        // and subsidy.
        server.data().getAsJsonObject("pinduoduo").getAsJsonArray("items").first { it.asJsonObject.get("item_id").asString == "300000301" }
            .asJsonObject.addProperty("price", 5.0)
        launch()
        // The cart is hosted only after the profile stops being a guest, so it requests the list
        // instead of asking to sign in.
        waitFor { !User.shared.profile.isGuest }
        val cart = host(CartHome())
        val list = cart.requireView().findViewById<SwipeRecyclerView>(R.id.cart_home_recyclerview)
        waitFor { list.childCount == 3 }
        assertEquals(View.INVISIBLE, cart.requireView().findViewById<View>(R.id.cart_home_login_required).visibility)
        // Reads the texts of the given views in the row at an adapter position.
        fun row(index: Int, vararg ids: Int) = ids.map { list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<TextView>(it).text.toString() }
        val fields = intArrayOf(R.id.list_item_title, R.id.list_item_coupon, R.id.list_item_cashback, R.id.list_item_price)
        assertEquals(listOf("夏季碎花雪纺连衣裙", "优惠¥20.00", "补贴¥6.45", "¥102.55"), row(0, *fields))
        assertEquals(listOf("空气炸锅家用5升", "¥260.03"), row(1, R.id.list_item_title, R.id.list_item_price))
        assertEquals("¥0.00", row(2, R.id.list_item_price)[0]) // 5 - 5 - 1.2 is clamped at zero

        // A swipe: the touch helper's callback hands the row to the move listener's onItemDismiss.
        val helper = SwipeRecyclerView::class.java.getDeclaredField("mItemTouchHelper").apply { isAccessible = true }.get(list) as DefaultItemTouchHelper
        // Dismisses row 1 directly; the cart sends cart/remove with the row's type and item_id,
        // the stub keeps 2 cart entries, and the former row 2 moves up to row 1.
        helper.onItemMoveListener.onItemDismiss(list.findViewHolderForAdapterPosition(1)!!)
        waitFor { server.lastBody("cart/remove") != null && list.childCount == 2 }
        assertEquals("jingdong" to "100000203", server.lastBody("cart/remove")!!.let { it.get("type").asString to it.get("item_id").asString })
        assertEquals(2, server.data().getAsJsonArray("users")[0].asJsonObject.getAsJsonArray("carts").size())
        assertEquals("赣南脐橙10斤装", row(1, R.id.list_item_title)[0])

        // Row 0 is item 600000000101: the tap reports the click and, with no Taobao app installed,
        // toasts a request to install it.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "请安装淘宝APP！" }
        assertEquals("600000000101", server.lastBody("taobao/item/click")!!.get("query").asString)
    }

    @Test
    fun agreeTermsLinksOpenHelpAgreeStoresAndDeclineFinishes() {
        agreeTerms()
        launch()
        // The user tab is selected so its nav controller is at userHome before the terms fragment
        // navigates it.
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.user
        val user = activity.supportFragmentManager.findFragmentByTag("bottomNavigation#3") as NavHostFragment
        val nav = user.navController
        waitFor { nav.currentDestination?.id == R.id.userHome }
        val terms = host(AgreeTermsFragment())
        val summary = terms.requireView().findViewById<TextView>(R.id.terms_summary)
        val text = summary.text as Spanned
        // Spans sorted by start position: the first opens the terms of use, the second the privacy
        // policy.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        val url = Config.shared.config.url
        // Destination id plus the title and url arguments of the user tab's current fragment.
        fun shown() = user.childFragmentManager.primaryNavigationFragment!!.arguments!!.let { listOf(nav.currentDestination!!.id, it.getString("title"), it.getString("url")) }

        links[0].onClick(summary)
        waitFor { true }
        assertEquals(listOf(R.id.userHelp, "用户协议", url.termsOfUse), shown())
        // Cleared first so the stored value can only come from this agree click, which also pops
        // back to userHome.
        prefs.edit().remove("termsOfUse").commit()
        terms.requireView().findViewById<Button>(R.id.terms_agree).performClick()
        waitFor { true }
        assertEquals(url.termsOfUse, prefs.getString("termsOfUse", ""))
        assertEquals(R.id.userHome, nav.currentDestination!!.id)

        links[1].onClick(summary)
        waitFor { true }
        assertEquals(listOf(R.id.userHelp, "隐私政策", url.privacyPolicy), shown())
        // Declining finishes the activity.
        terms.requireView().findViewById<Button>(R.id.terms_decline).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun popupSearchOpensTheFoundItemAndOffersRetryOnError() {
        agreeTerms()
        launch()
        PopupSearch(activity, "淘宝 600000000101").showSearch()
        // A found item shows the item button and hides the search button, and the pasted text is
        // sent as the query to pasteboard/guess.
        waitFor { findInWindows<View>(R.id.popup_item_button) != null && findInWindows<View>(R.id.popup_search_button) == null }
        assertEquals("淘宝 600000000101", server.lastBody("pasteboard/guess")!!.get("query").asString)

        // With the server stopped the search fails: the retry button starts invisible, turns
        // visible on failure and the searching text is replaced.
        server.stop()
        val search = PopupSearch(activity, "淘宝 600000000101")
        search.showSearch()
        val button = search.findViewById<Button>(R.id.popup_search_button)
        assertEquals(View.INVISIBLE, button.visibility)
        waitFor { button.visibility == View.VISIBLE }
        assertNotEquals("正在搜索...", search.findViewById<TextView>(R.id.popup_search_result).text.toString())
    }

    @Test
    fun termsPopupClosedAsksForPrivacyWhoseAgreeStoresItsUrl() {
        // BasePopupSDK tracks the top activity (a null context's stand-in) only for the first application in the sandbox.
        BasePopupSDK::class.java.getDeclaredField("mApplicationContext").apply { isAccessible = true }.set(null, null)
        // Runs the SDK's initializer against the current application now that the static context
        // is cleared.
        Robolectric.setupContentProvider(BasePopupInitializer::class.java)
        agreeTerms()
        launch()
        // Without a stored privacy URL, dismissing the terms popup must bring up the privacy
        // popup.
        prefs.edit().remove("privacyPolicy").commit()
        // The constructor is private, so it is opened by reflection.
        val terms = PopupTermsOfUse::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        // What closing it runs (with no owner BasePopup 3 finds no window to show it in).
        terms.onDismiss()
        waitFor { findInWindows<Button>(R.id.popup_terms_agree) != null }
        val privacy = Config.shared.config.url.privacyPolicy
        // The privacy popup loads the configured privacy URL; agreeing stores it and closes the
        // popup.
        assertEquals(privacy, shadowOf(findInWindows<WebView>(R.id.popup_terms_webview)!!).lastLoadedUrl)
        findInWindows<Button>(R.id.popup_terms_agree)!!.performClick()
        assertEquals(privacy, prefs.getString("privacyPolicy", ""))
        waitFor { findInWindows<Button>(R.id.popup_terms_agree) == null }
        terms.onDismiss() // the stored URL now matches: nothing more to agree
        waitFor { true }
        assertNull(findInWindows<Button>(R.id.popup_terms_agree))
    }
}
