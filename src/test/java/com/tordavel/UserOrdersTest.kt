/*
 * Tests of the per-platform order screens in the user tab, reached from rows of the user home.
 * Each test signs in as u1001, opens an order screen and compares rows flattened by order() into
 * one pipe-separated string. It then binds order ids and reads the outcome from the alert dialog's
 * title. failingRefreshAndLateBind runs last on each screen: it takes the platform's orders out of
 * the server data so a refresh fails, and puts them back before returning so later checks see the
 * full data.
 */
package com.tordavel

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UserOrdersTest : UserTabBase() {
    /** id|status|time|title colour|cashback|unlock text of an order row. */
    private fun order(list: Int, position: Int) = row(list, position).let { item ->
        listOf(R.id.list_order_id, R.id.list_order_status, R.id.list_order_time).joinToString("|") { text(it, item) } + "|" +
            colour(R.id.list_order_title, item) + "|" + text(R.id.list_order_cashback, item) + "|" + text(R.id.list_order_cashback_unlock, item)
    }

    /**
     * Counts adapter items, so rows still off screen are included.
     */
    private fun orders(list: Int, count: Int) = waitFor { view<RecyclerView>(list).adapter!!.itemCount == count }

    private fun bind(field: Int, button: Int, orderId: String) {
        // The field is filled before the tap because the button reads the id from it.
        type(field, orderId)
        click(button)
    }

    /** A failing refresh stops the spinner; a bind answered after the screen is left shows nothing. */
    private fun failingRefreshAndLateBind(platform: String, refresh: Int, field: Int, button: Int) {
        val orders = server.data().getAsJsonObject("orders")
        // Removing the platform's array makes both the refresh and the bind fail; kept is added
        // back under the same key at the end.
        val kept = orders.remove(platform)
        val layout = view<SwipeRefreshLayout>(refresh)
        pullToRefresh(layout)
        waitFor { !layout.isRefreshing }
        leaveBeforeTheAnswer("$platform/order/bind") { bind(field, button, "1") }
        // Waits for the user home to be resumed again after the bind screen has been left.
        open(R.id.userHome)
        orders.add(platform, kept)
    }

    @Test
    fun taobaoOrdersShowStatusCashbackAndUnlockAndBindWithItsDialogs() {
        start("u1001")
        // Home row 1 leads to this order screen.
        row(R.id.user_home_recyclerview, 1).performClick()
        open(R.id.userTaobaoOrder)
        val list = R.id.user_taobao_order_recyclerview
        orders(list, 5)
        // Rows are listed newest first by order time, whatever their status.
        assertEquals(listOf(
            "订单号700000000004|订单付款|2019-12-22 06:40:00|blue|¥0.88|等待收货",
            "订单号700000000003|订单结算|2019-12-18 01:30:00|text|¥2.30|12月31日入账",
            "订单号700000000005|订单失效|2019-12-10 00:00:00|gray||",
            "订单号700000000002|订单结算|2019-11-20 13:03:00|text|¥6.05|",
            "订单号700000000001|订单结算|2019-11-02 02:15:00|text|¥6.45|"), (0..4).map { order(list, it) })

        // A blank id sends no request, so no bind body exists afterwards.
        bind(R.id.user_taobao_order_bind_id, R.id.user_taobao_order_bind, "  ")
        // One pass through the wait lets pending work run before checking that nothing was posted.
        waitFor { true }
        assertNull(server.lastBody("taobao/order/bind"))
        bind(R.id.user_taobao_order_bind_id, R.id.user_taobao_order_bind, "700000000099")
        assertEquals("订单没有找到", dialog())
        bind(R.id.user_taobao_order_bind_id, R.id.user_taobao_order_bind, "700000000006")
        assertEquals("订单被他人绑定", dialog())
        // The padded id must be posted trimmed, as checked two lines below.
        bind(R.id.user_taobao_order_bind_id, R.id.user_taobao_order_bind, " 700000000007 ")
        assertEquals("订单成功绑定", dialog())
        assertEquals("700000000007", server.lastBody("taobao/order/bind")!!["orderId"].asString)
        // A successful bind adds the order to the top of the list, five rows becoming six.
        orders(list, 6)
        assertEquals("订单号700000000007|订单付款|2019-12-24 03:05:00|blue|¥3.95|等待收货", order(list, 0))
        failingRefreshAndLateBind("taobao", R.id.user_taobao_order_swiperefresh, R.id.user_taobao_order_bind_id, R.id.user_taobao_order_bind)
    }

    @Test
    fun jingdongAndPinduoduoOrdersListAndBindThroughTheirOwnRequests() {
        start("u1001")
        // Bundles each platform's navigation ids, its bind ids and the expected row strings, so
        // one loop body covers both platforms.
        data class Platform(val name: String, val row: Int, val screen: Int, val list: Int, val refresh: Int, val field: Int, val button: Int, val byOthers: String, val free: String, val first: String, val bound: String)
        val platforms = listOf(
            Platform("jingdong", 2, R.id.userJingdongOrder, R.id.user_jingdong_order_recyclerview, R.id.user_jingdong_order_swiperefresh, R.id.user_jingdong_order_bind_id, R.id.user_jingdong_order_bind, "800000000003", "800000000004",
                "订单号800000000002|已付款|2019-12-20 08:45:00|blue|¥4.00|等待收货", "订单号800000000004|已付款|2019-12-22 01:20:00|blue|¥2.37|等待收货"),
            Platform("pinduoduo", 3, R.id.userPinduoduoOrder, R.id.user_pinduoduo_order_recyclerview, R.id.user_pinduoduo_order_swiperefresh, R.id.user_pinduoduo_order_bind_id, R.id.user_pinduoduo_order_bind, "900000000002", "900000000004",
                "订单号900000000001|已结算|2019-11-15 04:00:00|text|¥1.80|", "订单号900000000004|审核失败|2019-12-05 10:30:00|red||"))
        for (platform in platforms) {
            // Each pass starts from the user home, where the previous pass left off.
            open(R.id.userHome)
            row(R.id.user_home_recyclerview, platform.row).performClick()
            open(platform.screen)
            // The first platform's screen starts with two orders and the second with one.
            orders(platform.list, if (platform.row == 2) 2 else 1)
            assertEquals(platform.first, order(platform.list, 0))
            bind(platform.field, platform.button, platform.byOthers)
            assertEquals("订单被他人绑定", dialog())
            bind(platform.field, platform.button, platform.free)
            assertEquals("订单成功绑定", dialog())
            // Waited for because the list is reloaded after the dialog; the newly bound order
            // becomes the top row.
            waitFor { order(platform.list, 0) == platform.bound }
            failingRefreshAndLateBind(platform.name, platform.refresh, platform.field, platform.button)
        }
    }
}
