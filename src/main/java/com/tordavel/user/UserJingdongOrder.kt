/*
 * Shows the signed-in user's orders in a pull-to-refresh list and lets the user bind another order
 * by typing its number. loadOrders posts to the order list endpoint, parses the reply with Gson,
 * stores the profile and orders on User.shared and tells the adapter to redraw. The adapter keeps
 * no copy of its own and reads User.shared.jingdongOrders on every call. bindOrder posts one order
 * number, shows a dialog for the two known refusal codes or a toast otherwise, and reloads the
 * list after a successful bind.
 */
package com.tordavel.user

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
import app.util.formatTime
import app.util.hideKeyboard
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tordavel.R
import com.tordavel.data.ApiResultJingdongOrderBind
import com.tordavel.data.ApiResultJingdongOrderList
import com.tordavel.data.User
import com.squareup.picasso.Picasso
import org.json.JSONObject
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * Its host must be an AppCompatActivity, because the action bar and every dialog are reached
 * through that cast, which throws for any other activity type.
 */
class UserJingdongOrder : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The bind button is only used as a view to hide the keyboard through, so the keyboard
        // raised by the order number field closes when the screen goes.
        val button: Button = requireView().findViewById<Button>(R.id.user_jingdong_order_bind)
        hideKeyboard(button)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The action bar is shown on entry, since other screens may have hidden it.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.show()
        return inflater.inflate(R.layout.fragment_user_jingdong_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val button: Button = view.findViewById<Button>(R.id.user_jingdong_order_bind)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The field is read when the button is clicked, not when the listener is set, and
                // it is trimmed. For example, "  123 " is sent as "123", and blank input sends
                // nothing.
                val editText: EditText = requireView().findViewById<EditText>(R.id.user_jingdong_order_bind_id)
                val orderId = editText.text.toString().trim()
                if (orderId.isNotEmpty()) {
                    bindOrder(orderId)
                }
            }
        })

        // RecyclerView
        recyclerViewAdapter = OrderAdapter(this)
        // The adapter is assigned just above, before loadOrders runs. The response listener calls
        // notifyDataSetChanged on this lateinit field.
        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.user_jingdong_order_recyclerview)
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        recyclerView.adapter = recyclerViewAdapter
        val dividerItemDecoration = DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL)
        recyclerView.addItemDecoration(dividerItemDecoration)

        // SwipeRefresh
        val swipeRefreshLayout: SwipeRefreshLayout? = view.findViewById<SwipeRefreshLayout>(R.id.user_jingdong_order_swiperefresh)
        // A pull re-runs the same load. Both the error path and the success path stop the spinner
        // again.
        swipeRefreshLayout?.setOnRefreshListener {
            loadOrders()
        }
        // The list is loaded once when the view is created, without waiting for a pull.
        loadOrders()
    }

    /**
     * Sends an empty JSON body, so the server picks the orders without any filter from the app.
     * Every finished request, good or bad, clears the refreshing state. view and activity are read
     * with null checks, so a reply that arrives after the view is gone changes no UI.
     */
    fun loadOrders() {
        val api = ApiRequester()
        val parameter = JSONObject()
        val errorListener: (message: String) -> Unit = {
            (view?.findViewById<SwipeRefreshLayout>(R.id.user_jingdong_order_swiperefresh))?.isRefreshing = false
            activity?.let { host -> Toast.makeText(host, it, Toast.LENGTH_LONG).show() }
        }
        val responseListener: (body: String) -> Unit = { body ->
            try {
                val gson = Gson()
                val result = gson.fromJson(body, ApiResultJingdongOrderList::class.java)
                // The profile and orders are replaced together from one reply. The adapter's count
                // and rows come from this shared list, so it must be set before the notify call
                // below.
                User.shared.profile = result.profile
                User.shared.jingdongOrders = result.orders
                // A full redraw is used because the whole list may have changed.
                recyclerViewAdapter.notifyDataSetChanged()
                (view?.findViewById<SwipeRefreshLayout>(R.id.user_jingdong_order_swiperefresh))?.isRefreshing = false
            } catch (e: JsonSyntaxException) {
                (view?.findViewById<SwipeRefreshLayout>(R.id.user_jingdong_order_swiperefresh))?.isRefreshing = false
                activity?.let { Toast.makeText(it, "API的JSON格式错误", Toast.LENGTH_LONG).show() }
            }
        }
        api.post("jingdong/order/list", parameter, errorListener, responseListener)
    }

    /**
     * Reading this before onViewCreated has run throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerViewAdapter: OrderAdapter

    /**
     * Row count and contents are read live from User.shared, so replacing that list without
     * notifying leaves the shown rows and the real count out of step.
     */
    class OrderAdapter(val parentFragment: UserJingdongOrder) : RecyclerView.Adapter<OrderAdapter.OrderViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_order, parent, false)
            return OrderViewHolder(view)
        }

        override fun getItemCount(): Int {
            return User.shared.jingdongOrders.size
        }

        override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
            val order = User.shared.jingdongOrders[position]
            // The image loads asynchronously into the row's image view, with no callback.
            Picasso.get()
                    .load(order.image)
                    .into(holder.item.findViewById<ImageView>(R.id.list_order_image), null)
            val titleView = holder.item.findViewById<TextView>(R.id.list_order_title)
            titleView.text = order.title
            // The title colour follows the status category. Any other value leaves whatever colour
            // the reused row view already had.
            if (order.statusCategory == "ERROR") {
                titleView.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorRed))
            } else if (order.statusCategory == "INVALID") {
                titleView.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorLightGray))
            } else if (order.statusCategory == "WAITING") {
                titleView.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorBlueDark))
            } else if (order.statusCategory == "FINISHED") {
                titleView.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorText))
            }
            holder.item.findViewById<TextView>(R.id.list_order_status).text = order.status
            holder.item.findViewById<TextView>(R.id.list_order_id).text = "订单号" + order.orderId
            holder.item.findViewById<TextView>(R.id.list_order_time).text = formatTime(order.order_create_time)
            if (order.cashback != null) {
                // The cashback is shown with two decimals, so 12.5 becomes "¥12.50". A null
                // cashback clears the text, because the row view is reused from other orders.
                holder.item.findViewById<TextView>(R.id.list_order_cashback).text = "¥" + String.format("%.2f", order.cashback)
            } else {
                holder.item.findViewById<TextView>(R.id.list_order_cashback).text = null
            }
            // An unlock time takes priority over the waiting-for-delivery note. Both branches
            // below parse the same ISO zoned format and behave the same way.
            if (order.cashbackUnlockTime != null) {
                // java.time needs API 26; older devices use the ThreeTen backport
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    try {
                        val unlockTime = ZonedDateTime.parse(order.cashbackUnlockTime, DateTimeFormatter.ISO_ZONED_DATE_TIME)
                        val unlockView = holder.item.findViewById<TextView>(R.id.list_order_cashback_unlock)
                        // Only a future unlock time is shown, as month and day in the device's
                        // time zone followed by a posting note. A time already passed clears the
                        // text.
                        if (unlockTime > ZonedDateTime.now()) {
                            unlockView.text = unlockTime.format(DateTimeFormatter.ofPattern("MM月dd日").withZone(ZoneId.systemDefault())) + "入账"
                        } else {
                            unlockView.text = null
                        }
                    } catch (e: DateTimeParseException) {
                        // A string that cannot be parsed is shown as it came, rather than leaving
                        // the row blank.
                        holder.item.findViewById<TextView>(R.id.list_order_cashback_unlock).text = order.cashbackUnlockTime
                    }
                } else {
                    try {
                        val unlockTime = org.threeten.bp.ZonedDateTime.parse(order.cashbackUnlockTime, org.threeten.bp.format.DateTimeFormatter.ISO_ZONED_DATE_TIME)
                        val unlockView = holder.item.findViewById<TextView>(R.id.list_order_cashback_unlock)
                        if (unlockTime > org.threeten.bp.ZonedDateTime.now()) {
                            unlockView.text = unlockTime.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("MM月dd日").withZone(org.threeten.bp.ZoneId.systemDefault())) + "入账"
                        } else {
                            unlockView.text = null
                        }
                    } catch (e: org.threeten.bp.format.DateTimeParseException) {
                        holder.item.findViewById<TextView>(R.id.list_order_cashback_unlock).text = order.cashbackUnlockTime
                    }
                }
            } else if (order.statusCategory == "WAITING") {
                // With no unlock time, a waiting order shows a waiting-for-delivery note instead.
                holder.item.findViewById<TextView>(R.id.list_order_cashback_unlock).text = "等待收货"
            } else {
                holder.item.findViewById<TextView>(R.id.list_order_cashback_unlock).text = null
            }
        }

        /**
         * The holder keeps only the row view. Each bind looks up the child views again by id.
         */
        class OrderViewHolder(val item: View) : RecyclerView.ViewHolder(item) {
        }
    }

    /**
     * Sends the trimmed order number under the key "orderId". The server's error message decides
     * the feedback: the codes ORDER_NOT_FOUND and ORDER_BIND_BY_OTHERS each get a dialog with
     * advice, and any other message is shown as a toast.
     */
    fun bindOrder(orderId: String) {
        val api = ApiRequester()
        val parameter = JSONObject()
        parameter.put("orderId", orderId)
        val errorListener: (message: String) -> Unit = { message ->
            if (message == "ORDER_NOT_FOUND") {
                val detail = "可能是订单同步有延迟，可以晚一些再尝试；或者也许是订单并非通过APP产生的。";
                AlertDialog.Builder(activity as AppCompatActivity)
                        .setTitle("订单没有找到")
                        .setMessage(detail)
                        .setPositiveButton(this.getString(android.R.string.ok), null)
                        .show()
            } else if (message == "ORDER_BIND_BY_OTHERS") {
                val detail = "订单已经被他人绑定，请检查订单号；或者向客服反映问题。";
                AlertDialog.Builder(activity as AppCompatActivity)
                        .setTitle("订单被他人绑定")
                        .setMessage(detail)
                        .setPositiveButton(this.getString(android.R.string.ok), null)
                        .show()
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            }
        }
        // A reply that parses counts as success: the confirmation dialog is shown and the list is
        // reloaded. If the JSON is malformed, only a toast is shown and no reload happens.
        val responseListener: (body: String) -> Unit = { body ->
            try {
                val gson = Gson()
                val result = gson.fromJson(body, ApiResultJingdongOrderBind::class.java)
                val detail = "订单列表中应该已经出现您的订单了。";
                AlertDialog.Builder(activity as AppCompatActivity)
                        .setTitle("订单成功绑定")
                        .setMessage(detail)
                        .setPositiveButton(this.getString(android.R.string.ok), null)
                        .show()
                // Reloading pulls the newly bound order into the shared list, which the
                // confirmation text tells the user to look for.
                loadOrders()
            } catch (e: JsonSyntaxException) {
                Toast.makeText(activity, "API的JSON格式错误", Toast.LENGTH_LONG).show()
            }
        }
        // A screen left before the answer shows nothing.
        api.post("jingdong/order/bind", parameter, { if (activity != null) errorListener(it) }, { if (activity != null) responseListener(it) })
    }
}
