/*
 * Robolectric tests of the popup that opens on resume when the clipboard holds new text. They
 * cover unrecognised text, an item without discounts, a server error followed by a retry, and an
 * item whose discounts exceed its price. Each test seeds the clipboard and the stub data before
 * launch. It then polls popup views across all windows, because the activity cannot reach the
 * popup's content.
 */
package com.tordavel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class ClipboardTest : AppTest() {
    private fun copy(text: String) = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .setPrimaryClip(ClipData.newPlainText("", text))
    private fun text(id: Int) = findInWindows<TextView>(id)?.text?.toString()
    private fun button() = findInWindows<Button>(R.id.popup_search_button)!!
    /**
     * Returns the stub's live JSON for one taobao item, so a test can change its fields before the
     * app asks for it; first throws if no item has that id.
     */
    private fun item(id: String) = server.data().getAsJsonObject("taobao").getAsJsonArray("items").map { it.asJsonObject }.first { it.get("item_id").asString == id }

    /** Copies the text and comes back to the app, as a user does. */
    private fun pasteAndResume(text: String) {
        copy(text)
        // Pausing and resuming runs the app's resume-time clipboard check again.
        controller.pause().resume()
    }

    @Test
    fun searchPopupShowsEachOutcome() {
        agreeTerms()
        copy("你好")
        launch()
        // The check on resume comes before the config; the one after the config finds the text.
        waitFor { text(R.id.popup_search_result) == "无法识别这个商品！" }
        assertEquals("你好", text(R.id.popup_search_query))
        assertEquals("你好", server.lastBody("pasteboard/guess")!!.get("query").asString)
        assertEquals("关闭", button().text.toString())
        button().performClick()
        // A null result text means the search popup has been dismissed.
        waitFor { text(R.id.popup_search_result) == null }

        // The same text again opens nothing.
        controller.pause().resume()
        // waitFor with a true condition idles the main looper once, so any popup the resume would
        // open appears before the check.
        waitFor { true }
        assertNull(text(R.id.popup_search_result))

        pasteAndResume("淘宝 600000000999")
        waitFor { text(R.id.popup_search_result) == "这个商品没有任何优惠券和补贴！" }
        assertEquals("请直接购买", button().text.toString())
        button().performClick()
        waitFor { text(R.id.popup_search_result) == null }

        // Removing guess from the stub data makes pasteboard/guess fail, which shows the server
        // error. Restoring it before the click lets the retry succeed.
        val guess = server.data().remove("guess")
        pasteAndResume("淘宝 600000000101")
        waitFor { text(R.id.popup_search_result)?.startsWith("SERVER_ERROR") == true }
        assertEquals("再次搜索", button().text.toString())
        server.data().add("guess", guess)
        button().performClick()
        waitFor { text(R.id.popup_item_price) != null }
        assertNull(text(R.id.popup_search_result))
        assertEquals("夏季碎花雪纺连衣裙", text(R.id.popup_item_title))
        assertEquals("花语女装旗舰店", text(R.id.popup_item_seller))
        assertEquals("优惠¥20.00", text(R.id.popup_item_coupon))
        assertEquals("补贴¥6.45", text(R.id.popup_item_cashback))
        // 102.55 is what remains once the 20.00 coupon and the 6.45 subsidy are taken off the
        // item's price.
        assertEquals("¥102.55", text(R.id.popup_item_price))
        assertEquals("领券购买", text(R.id.popup_item_button))
    }

    @Test
    fun itemPopupClampsThePriceAndItsButtonAsksToInstallTaobao() {
        agreeTerms()
        // Coupon and cashback above the price: the final price stops at zero, no coupon is shown.
        item("600000000107").addProperty("cashback_amount", 100.0)
        copy("淘宝 600000000107")
        launch()
        waitFor { text(R.id.popup_item_button) != null }
        assertEquals("", text(R.id.popup_item_coupon))
        assertEquals("¥0.00", text(R.id.popup_item_price))
        findInWindows<Button>(R.id.popup_item_button)!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "请安装淘宝APP！" }
        // The item popup closes after the tap even though the app is not installed.
        assertNull(text(R.id.popup_item_button))
    }
}
