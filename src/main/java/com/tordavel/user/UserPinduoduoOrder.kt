/*
 * Shows the user's Pinduoduo orders in a pull-to-refresh list and lets the user bind an order by
 * its ID. loadOrders posts to the order list endpoint, parses the reply with Gson, stores the
 * profile and orders on User.shared and tells the adapter to redraw. The adapter reads
 * User.shared.pinduoduoOrders directly, both for its count and for each row. bindOrder posts the
 * typed ID, turns two known error codes into dialogs and, on success, calls loadOrders so the new
 * order appears in the list.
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
import app.common.util.helper.formatTime
import app.common.util.helper.hideKeyboard
import app.jingdong.ApiRequester
import app.jingdong.ViewIds
import com.tordavel.R
import com.tordavel.data.ApiResultPinduoduoOrderBind
import com.tordavel.data.ApiResultPinduoduoOrderList
import com.tordavel.data.User
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.squareup.picasso.Picasso
import org.json.JSONObject

class UserPinduoduoOrder : Fragment() {
    /**
     * Assigned in onViewCreated before the first loadOrders call. The success path of loadOrders
     * calls notifyDataSetChanged on it, so that call must not run before this assignment.
     */
    lateinit var recyclerViewAdapter : PinduoduoOrderAdapter

    override fun onDestroyView() {
        super.onDestroyView()
        // Hands the bind button to hideKeyboard as the view to work from when the screen's view is
        // torn down.
        val bindButton = requireView().findViewById<Button>(ViewIds.user_pinduoduo_order_bind)
        hideKeyboard(bindButton)
    }

    /**
     * Shows the activity's support action bar each time the view is built. The cast requires the
     * host to be an AppCompatActivity.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as AppCompatActivity).supportActionBar?.show()
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user_pinduoduo_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(ViewIds.user_pinduoduo_order_bind).setOnClickListener {
            val orderIdView = view.findViewById<EditText>(ViewIds.user_pinduoduo_order_bind_id)
            var orderId = orderIdView.text.toString().trim()

            // Input is trimmed first, so blank or whitespace-only input sends no request, and "
            // 123 " is sent as "123".
            if (orderId.isNotEmpty()) {
                bindOrder(orderId)
            }
        }

        recyclerViewAdapter = PinduoduoOrderAdapter(this)

        val recyclerView = view.findViewById<RecyclerView>(ViewIds.user_pinduoduo_order_recyclerview)
        // Row updates never change the list's own size, so RecyclerView can skip re-measuring
        // itself on data changes.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = recyclerViewAdapter

        view.findViewById<RecyclerView>(ViewIds.user_pinduoduo_order_recyclerview)?.addItemDecoration(
            DividerItemDecoration(recyclerView.context, LinearLayoutManager.VERTICAL))

        // Pulling down re-runs loadOrders. Both its error and its parse-failure paths switch the
        // spinner off again.
        view.findViewById<SwipeRefreshLayout>(ViewIds.user_pinduoduo_order_swiperefresh)?.setOnRefreshListener {
            loadOrders()
        }

        // Runs on every view creation, so returning to this screen always refetches the list.
        loadOrders()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Posts an empty JSON body. The first lambda receives an error message and the second the raw
     * reply text.
     */
    fun loadOrders() {
        val params = JSONObject()
        ApiRequester().post("pinduoduo/order/list", params, {message ->
            view?.findViewById<SwipeRefreshLayout>(ViewIds.user_pinduoduo_order_swiperefresh)?.isRefreshing = false
            // activity?.let skips the toast when the fragment is no longer attached.
            activity?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
        }, {result ->
            try {
                // A malformed reply throws JsonSyntaxException here, before any shared state is
                // overwritten.
                val data = Gson().fromJson(result, ApiResultPinduoduoOrderList::class.java)
                User.shared.profile = data.profile
                User.shared.pinduoduoOrders = data.orders
                // The whole list is replaced at once, so every row is redrawn rather than a
                // changed range.
                recyclerViewAdapter.notifyDataSetChanged()
                // The view is null once the fragment's view is destroyed, and then this call is
                // skipped. Failures clear the refresh indicator too.
                view?.findViewById<SwipeRefreshLayout>(ViewIds.user_pinduoduo_order_swiperefresh)?.isRefreshing = false
            } catch (e : JsonSyntaxException) {
                view?.findViewById<SwipeRefreshLayout>(ViewIds.user_pinduoduo_order_swiperefresh)?.isRefreshing = false
                // Parse failures show a fixed message instead of the server's text.
                activity?.let { Toast.makeText(it, "API的JSON格式错误", Toast.LENGTH_LONG).show() }
            }
        })
    }

    /**
     * Sends the trimmed ID as "orderId". Errors are told apart only by exact message strings.
     */
    private fun bindOrder(orderId : String) {
        val params = JSONObject()
        params.put("orderId", orderId)

        ApiRequester().post("pinduoduo/order/bind", params, { message ->
            // A screen left before the answer shows nothing.
            if (activity == null) return@post Unit
            // "ORDER_NOT_FOUND" and "ORDER_BIND_BY_OTHERS" each get their own dialog with an OK
            // button and no action.
            if (message == "ORDER_NOT_FOUND") {
                AlertDialog.Builder(activity as AppCompatActivity).apply {
                    setTitle("订单没有找到")
                    setMessage("可能是订单同步有延迟，可以晚一些再尝试；或者也许是订单并非通过APP产生的。")
                    setPositiveButton(getString(android.R.string.ok), null)
                }.show()
            } else {
                if (message == "ORDER_BIND_BY_OTHERS") {
                    AlertDialog.Builder(activity as AppCompatActivity).apply {
                        setTitle("订单被他人绑定")
                        setMessage("订单已经被他人绑定，请检查订单号；或者向客服反映问题。")
                        setPositiveButton(getString(android.R.string.ok), null)
                    }.show()
                } else {
                    // Any other message, including unknown codes, is shown raw in a long toast.
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                }
            }
        }, { result ->
            if (activity == null) return@post Unit
            try {
                // Parsing here makes a malformed reply land in the catch below, which shows a
                // toast instead of the success dialog.
                val data = Gson().fromJson(result, ApiResultPinduoduoOrderBind::class.java)
                AlertDialog.Builder(activity as AppCompatActivity).apply {
                    setTitle("订单成功绑定")
                    setMessage("订单列表中应该已经出现您的订单了。")
                    setPositiveButton(getString(android.R.string.ok), null)
                }.show()
                // Reloads the list so the newly bound order is fetched and shown.
                loadOrders()
            } catch (e : JsonSyntaxException) {
                Toast.makeText(activity, "API的JSON格式错误", Toast.LENGTH_LONG).show()
            }
        })
    }

    class PinduoduoOrderAdapter(val parentFragment: UserPinduoduoOrder) : RecyclerView.Adapter<PinduoduoOrderAdapter.OrderViewHolder>() {
        class OrderViewHolder(val item : View) : RecyclerView.ViewHolder(item)

        override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
            /**
             * Indexes the same shared list that getItemCount sizes. If that list is replaced,
             * notifyDataSetChanged must follow so positions stay in range.
             */
            val order = User.shared.pinduoduoOrders[position]

            /**
             * Picasso loads the image into the row's ImageView, and null means no completion
             * callback.
             */
            Picasso.get().load(order.image).into(holder.item.findViewById<ImageView>(R.id.list_order_image), null)

            val title = holder.item.findViewById<TextView>(R.id.list_order_title)
            title.text = order.title
            /**
             * Only these four categories set a colour. Any other value keeps whatever colour the
             * reused row view last had.
             */
            if (order.statusCategory == "ERROR") {
                // context!! throws if the adapter binds after the fragment has detached.
                title.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorRed))
            } else if (order.statusCategory == "INVALID") {
                title.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorLightGray))
            } else if (order.statusCategory == "WAITING") {
                title.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorBlueDark))
            } else if (order.statusCategory == "FINISHED") {
                title.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorText))
            }
            holder.item.findViewById<TextView>(R.id.list_order_status).text = order.status
            holder.item.findViewById<TextView>(R.id.list_order_id).text = "订单号" + order.orderId
            holder.item.findViewById<TextView>(R.id.list_order_time).text = formatTime(order.order_create_time)

            if (order.cashback != null) {
                // Two decimals are always shown, so 12.5 becomes "¥12.50". The else branch clears
                // the text because row views are reused.
                holder.item.findViewById<TextView>(R.id.list_order_cashback).text = "¥" + String.format("%.2f", order.cashback)
            } else {
                holder.item.findViewById<TextView>(R.id.list_order_cashback).text = null
            }

            if (order.cashbackUnlockTime != null) {
                // Uses java.time from API 26 (O) onward and the threetenbp backport below it, with
                // the same logic in both branches.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    try {
                        // Expects ISO zoned form, an offset with an optional bracketed region ID.
                        // Anything else reaches the catch.
                        val unlockTime = ZonedDateTime.parse(order.cashbackUnlockTime, DateTimeFormatter.ISO_ZONED_DATE_TIME)
                        // A future unlock time is shown as month and day in the device's zone plus
                        // a suffix. A past time clears the field.
                        if (unlockTime > ZonedDateTime.now()) {
                            holder.item.findViewById<TextView>(R.id.list_order_cashback_unlock).text = unlockTime.format(
                                DateTimeFormatter.ofPattern("MM月dd日").withZone(ZoneId.systemDefault())
                            ) + "入账"
                        } else {
                            holder.item.findViewById<TextView>(R.id.list_order_cashback_unlock).text = null
                        }
                    } catch (e : DateTimeParseException) {
                        // An unparsable value is shown exactly as the server sent it.
                        holder.item.findViewById<TextView>(R.id.list_order_cashback_unlock).text = order.cashbackUnlockTime
                    }
                } else {
                    try {
                        // Mirrors the java.time branch using the backport's parser, clock and
                        // formatter.
                        val unlockTime = org.threeten.bp.ZonedDateTime.parse(order.cashbackUnlockTime, org.threeten.bp.format.DateTimeFormatter.ISO_ZONED_DATE_TIME)
                        if (unlockTime > org.threeten.bp.ZonedDateTime.now()) {
                            holder.item.findViewById<TextView>(R.id.list_order_cashback_unlock).text = unlockTime.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("MM月dd日").withZone(org.threeten.bp.ZoneId.systemDefault())) + "入账"
                        } else {
                            holder.item.findViewById<TextView>(R.id.list_order_cashback_unlock).text = null
                        }
                    } catch (ex : org.threeten.bp.format.DateTimeParseException) {
                        holder.item.findViewById<TextView>(R.id.list_order_cashback_unlock).text = order.cashbackUnlockTime
                    }
                }
            } else {
                // With no unlock time, only WAITING orders get a fixed note. Every other status
                // clears the field.
                if (order.statusCategory == "WAITING") {
                    holder.item.findViewById<TextView>(R.id.list_order_cashback_unlock).text = "等待收货"
                } else {
                    holder.item.findViewById<TextView>(R.id.list_order_cashback_unlock).text = null
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
            // Inflates without attaching, because RecyclerView adds the row itself.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_order, parent, false)
            return OrderViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            // Reads the shared order list, so the count always follows whatever loadOrders last
            // stored there.
            return User.shared.pinduoduoOrders.size
        }
    }
}
