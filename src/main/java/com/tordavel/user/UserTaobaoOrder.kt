/*
 * Lets the user bind a shopping order by its id and lists the orders the server has on record for
 * them. loadOrders posts to the order-list endpoint, then stores the returned profile and orders
 * in User.shared. OrderAdapter keeps no list of its own and reads its rows from
 * User.shared.taobaoOrders, so it shows whatever loadOrders stored last. bindOrder posts the typed
 * id, reports the outcome in a dialog or toast, and reloads the list after a successful bind. The
 * adapter has to exist before the first load, because the load's success callback tells the
 * adapter to refresh.
 */
package com.tordavel.user

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.jingdong.ApiRequester
import app.jingdong.ViewIds
import app.util.Utils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tordavel.R
import com.tordavel.data.ApiResultTaobaoOrderBind
import com.tordavel.data.ApiResultTaobaoOrderList
import com.tordavel.data.User
import com.squareup.picasso.Picasso
import org.json.JSONObject
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class UserTaobaoOrder: Fragment() {

    /**
     * Hands the bind button to Utils.detach once the fragment's view is being destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        requireView().findViewById<Button>(ViewIds.user_taobao_order_bind).let { button ->
            Utils.detach(button)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The cast throws if the host activity is not an AppCompatActivity, so the action bar is
        // hidden only inside such a host.
        val activity = activity as AppCompatActivity
        activity.supportActionBar?.hide()

        return inflater.inflate(R.layout.fragment_user_taobao_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The field is trimmed, so "  123 " is sent as "123", and blank input sends no request at
        // all.
        requireView().findViewById<Button>(ViewIds.user_taobao_order_bind).setOnClickListener {
            val textField = requireView().findViewById<EditText>(ViewIds.user_taobao_order_bind_id)
            val orderId = textField.text.toString().trim()
            if (orderId.isNotEmpty()) {
                bindOrder(orderId)
            }
        }

        // This must run before loadOrders at the end of this method, because the list callback
        // calls orderAdapter.notifyDataSetChanged and reading the lateinit field before it is
        // assigned throws.
        orderAdapter = OrderAdapter(this)

        requireView().findViewById<RecyclerView>(ViewIds.user_taobao_order_recyclerview).let { recyclerView ->
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = orderAdapter
            // Draws a vertical-list divider between order rows.
            recyclerView.addItemDecoration(DividerItemDecoration(requireView().findViewById<RecyclerView>(ViewIds.user_taobao_order_recyclerview).context, DividerItemDecoration.VERTICAL))
        }

        (requireView().findViewById<SwipeRefreshLayout>(ViewIds.user_taobao_order_swiperefresh))?.let { swipeRefreshLayout ->
            swipeRefreshLayout.setOnRefreshListener {
                // A pull-to-refresh repeats the full load, and the load's callbacks stop the
                // spinner again.
                loadOrders()
            }
        }

        loadOrders()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

    }

    /**
     * Assigned in onViewCreated and used by the loadOrders success callback.
     */
    lateinit var orderAdapter: OrderAdapter

    /**
     * Replaces the shared profile and order list with the server's copy. On a request error only a
     * toast is shown. Every outcome clears the refresh indicator.
     */
    fun loadOrders() {
        // The request body is an empty JSON object. The callbacks use view? and activity?, so an
        // answer that arrives after the view or activity is gone skips the missing parts.
        ApiRequester().post("taobao/order/list", JSONObject(), { error_msg ->
            (view?.findViewById<SwipeRefreshLayout>(ViewIds.user_taobao_order_swiperefresh))?.isRefreshing = false
            activity?.let { Toast.makeText(it, error_msg, Toast.LENGTH_LONG).show() }
        }, { data ->
            try {
                val response = Gson().fromJson(data, ApiResultTaobaoOrderList::class.java)

                // Both shared fields are replaced before the notify below, so the adapter's count
                // and bind calls read the new list.
                User.shared.profile = response.profile
                User.shared.taobaoOrders = response.orders

                // The whole list was swapped, so every row is rebound rather than only the changed
                // ones.
                orderAdapter.notifyDataSetChanged()
                (view?.findViewById<SwipeRefreshLayout>(ViewIds.user_taobao_order_swiperefresh))?.let { swipeRefreshLayout ->
                    swipeRefreshLayout.isRefreshing = false
                }
            } catch (e: JsonSyntaxException) {
                (view?.findViewById<SwipeRefreshLayout>(ViewIds.user_taobao_order_swiperefresh))?.isRefreshing = false
                activity?.let { Toast.makeText(it, "API的JSON格式错误", Toast.LENGTH_LONG).show() }
            }
        })
    }

    /**
     * Each call reads User.shared.taobaoOrders directly, so getItemCount and onBindViewHolder
     * depend on the list that loadOrders stored last. The parent fragment is held only to get a
     * context for colour lookups.
     */
    class OrderAdapter(private val parentFragment: UserTaobaoOrder): RecyclerView.Adapter<OrderAdapter.OrderViewHolder>() {

        class OrderViewHolder(val item: View): RecyclerView.ViewHolder(item)

        override fun getItemCount(): Int {
            return User.shared.taobaoOrders.size
        }

        override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
            val user = User.shared
            val order = user.taobaoOrders[position]

            // The image URL gets the fixed suffix appended, and no completion callback is passed.
            Picasso.get().load(order.image + "_100x100.jpg").into(holder.itemView.findViewById<ImageView>(R.id.list_order_image), null)
            holder.itemView.findViewById<TextView>(R.id.list_order_title).let { view -> view.text = order.title
                // Only four categories set a colour. Any other value keeps whatever colour the
                // recycled view already had, or the layout default on a fresh view.
                if (order.statusCategory == "ERROR") {
                    view.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorRed))
                } else if (order.statusCategory == "INVALID") {
                    view.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorLightGray))
                } else if (order.statusCategory == "WAITING") {
                    view.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorBlueDark))
                } else if (order.statusCategory == "FINISHED") {
                    view.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorText))
                }
            }

            holder.itemView.findViewById<TextView>(R.id.list_order_status).text = order.status
            holder.itemView.findViewById<TextView>(R.id.list_order_id).text = "订单号${order.orderId}"

            // Formatting of the creation time is left entirely to Utils.formatTime.
            holder.itemView.findViewById<TextView>(R.id.list_order_time).text = Utils.formatTime(order.order_create_time)

            if (order.cashback != null) {
                // The amount uses two decimals, so 3.5 shows as "¥3.50". A null amount clears the
                // text, so a recycled row does not keep an earlier order's value.
                holder.itemView.findViewById<TextView>(R.id.list_order_cashback).text = "¥" + String.format("%.2f", order.cashback)
            } else {
                holder.itemView.findViewById<TextView>(R.id.list_order_cashback).text = null
            }

            // A future unlock time shows as a month/day label. A past unlock time shows nothing.
            // An unparsable value is shown raw. When there is no unlock time, the waiting label
            // appears only for WAITING orders.
            var unlockTimeText: String? = null

            if (order.cashbackUnlockTime != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        // ISO_ZONED_DATE_TIME needs an offset in the string. A value without one
                        // throws, and the catch below shows the raw string.
                        val unlockZonedTime = ZonedDateTime.parse(order.cashbackUnlockTime, DateTimeFormatter.ISO_ZONED_DATE_TIME)
                        if (unlockZonedTime > ZonedDateTime.now()) {
                            // withZone converts to the device's default zone before the month and
                            // day are taken, so a time near midnight can land on a different day
                            // than in its own zone.
                            unlockTimeText = "${unlockZonedTime.format(DateTimeFormatter.ofPattern("MM月dd日").withZone(ZoneId.systemDefault()))}入账"
                        } else {
                            unlockTimeText = null
                        }
                    } catch (e: DateTimeParseException) {
                        unlockTimeText = order.cashbackUnlockTime
                    }
                } else {
                    // java.time is unavailable before API 26, use the ThreeTen backport instead
                    try {
                        // Follows the same rules and text as the java.time branch above.
                        val unlockZonedTime = org.threeten.bp.ZonedDateTime.parse(order.cashbackUnlockTime, org.threeten.bp.format.DateTimeFormatter.ISO_ZONED_DATE_TIME)
                        if (unlockZonedTime > org.threeten.bp.ZonedDateTime.now()) {
                            unlockTimeText = "${unlockZonedTime.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("MM月dd日").withZone(org.threeten.bp.ZoneId.systemDefault()))}入账"
                        } else {
                            unlockTimeText = null
                        }
                    } catch (e: org.threeten.bp.format.DateTimeParseException) {
                        unlockTimeText = order.cashbackUnlockTime
                    }
                }
            } else {
                if (order.statusCategory == "WAITING") {
                    unlockTimeText = "等待收货"
                } else {
                    unlockTimeText = null
                }
            }

            // A null value clears the field, so recycled rows carry no stale unlock text.
            holder.itemView.findViewById<TextView>(R.id.list_order_cashback_unlock).text = unlockTimeText
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
            // The parent supplies the layout params, and false leaves attaching the row to the
            // RecyclerView.
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.list_order, parent, false)
            return OrderViewHolder(view)
        }
    }

    /**
     * Posts the id as {"orderId": id}. Two known error codes each get an explanatory dialog and
     * any other error becomes a toast. On success a confirmation dialog is shown and the list is
     * reloaded.
     */
    fun bindOrder(orderId: String) {
        val body = JSONObject()
        body.put("orderId", orderId)

        ApiRequester().post("taobao/order/bind", body, { error_msg ->
            // A screen left before the answer shows nothing.
            if (activity == null) return@post Unit
            // Error codes are matched as exact strings, so any other text, including a differently
            // cased code, falls through to the toast.
            if (error_msg == "ORDER_NOT_FOUND") {
                AlertDialog.Builder(activity as AppCompatActivity).let { alert ->
                    alert.setTitle("订单没有找到")
                    alert.setMessage("可能是订单同步有延迟，可以晚一些再尝试；或者也许是订单并非通过APP产生的。")
                    alert.setPositiveButton(getString(android.R.string.ok), null)
                    alert.show()
                }
            } else if (error_msg == "ORDER_BIND_BY_OTHERS") {
                AlertDialog.Builder(activity as AppCompatActivity).let { alert ->
                    alert.setTitle("订单被他人绑定")
                    alert.setMessage("订单已经被他人绑定，请检查订单号；或者向客服反映问题。")
                    alert.setPositiveButton(getString(android.R.string.ok), null)
                    alert.show()
                }
            } else {
                // Error messages other than the two codes are shown to the user exactly as
                // received.
                Toast.makeText(activity, error_msg, Toast.LENGTH_LONG).show()                        }
        }, { data ->
            if (activity == null) return@post Unit
            try {
                // A body that is not valid JSON for this type throws JsonSyntaxException and goes
                // to the catch below instead of the success dialog.
                val response = Gson().fromJson(data, ApiResultTaobaoOrderBind::class.java)

                AlertDialog.Builder(activity as AppCompatActivity).let { alert ->
                    alert.setTitle("订单成功绑定")
                    alert.setMessage("订单列表中应该已经出现您的订单了。")

                    alert.setPositiveButton(getString(android.R.string.ok), null)
                    alert.show()

                    // The reload starts right after show returns, not when the dialog is
                    // dismissed, so the list updates behind the open dialog.
                    loadOrders()
                }
            } catch (e: JsonSyntaxException) {
                when ("API的JSON格式错误") {
                    "ORDER_NOT_FOUND" -> AlertDialog.Builder(activity as AppCompatActivity).let { alert ->
                        alert.setTitle("订单没有找到")
                        alert.setMessage("可能是订单同步有延迟，可以晚一些再尝试；或者也许是订单并非通过APP产生的。")
                        alert.setPositiveButton(getString(android.R.string.ok), null)
                        alert.show()
                    }
                    "ORDER_BIND_BY_OTHERS" -> AlertDialog.Builder(activity as AppCompatActivity).let { alert ->
                        alert.setTitle("订单被他人绑定")
                        alert.setMessage("订单已经被他人绑定，请检查订单号；或者向客服反映问题。")
                        alert.setPositiveButton(getString(android.R.string.ok), null)
                        alert.show()
                    }
                    else -> Toast.makeText(activity, "API的JSON格式错误", Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}
