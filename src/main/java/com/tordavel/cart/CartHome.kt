/*
 * Shows the user's cart as a swipeable list that reads directly from the shared User.shared.carts
 * list. When the view is created, it wires up the list, swipe-to-dismiss and pull-to-refresh, then
 * either shows a login prompt or calls loadCarts. loadCarts parses the cart/list response with
 * Gson and posts the result to the main thread through ShowList, or a failure message through
 * ShowMessage. A swipe sends cart/remove and drops the item locally at once. CartAdapter keeps no
 * data of its own, so every change to the shared list must be followed by a notify call.
 */
package com.tordavel.cart

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callbacks.CartClickListener
import callbacks.RemoveFailure
import callbacks.RemoveSuccess
import callbacks.ShowList
import callbacks.ShowMessage
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tordavel.R
import com.tordavel.data.ApiResultCartList
import com.tordavel.data.User
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import network.ApiClient
import org.json.JSONObject
import util.Helpers
import kotlin.math.max

class CartHome : Fragment() {

    /**
     * Both lateinit fields are set in onViewCreated, and reading either before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerViewLayoutManager: LinearLayoutManager
    lateinit var recyclerViewAdapter: CartAdapter
    /**
     * While this is true, loadCarts returns at once, so a pull-to-refresh during a load sends no
     * second request.
     */
    var loading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (activity as AppCompatActivity).supportActionBar?.hide()
        return inflater.inflate(R.layout.fragment_cart_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerViewLayoutManager = LinearLayoutManager(activity)
        recyclerViewAdapter = CartAdapter(this)
        requireView().findViewById<SwipeRecyclerView>(R.id.cart_home_recyclerview).apply {
            setHasFixedSize(true)
            setLayoutManager(recyclerViewLayoutManager)
            setAdapter(recyclerViewAdapter)
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.cart_home_recyclerview).addItemDecoration(
            DividerItemDecoration(
                requireView().findViewById<SwipeRecyclerView>(R.id.cart_home_recyclerview).context,
                DividerItemDecoration.VERTICAL
            )
        )
        // Enables the swipe gesture that ends in onItemDismiss below.
        requireView().findViewById<SwipeRecyclerView>(R.id.cart_home_recyclerview).setItemViewSwipeEnabled(true)
        // Swiping an item away removes it from the cart on the server and locally.
        requireView().findViewById<SwipeRecyclerView>(R.id.cart_home_recyclerview).setOnItemMoveListener(object : OnItemMoveListener {
            // Returning false refuses drag moves, so item order only changes through removal or
            // reload.
            override fun onItemMove(srcHolder: RecyclerView.ViewHolder, targetHolder: RecyclerView.ViewHolder): Boolean {
                return false
            }

            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
                // The position must be read before the item is removed, and it indexes the same
                // shared list the adapter binds from.
                val index = srcHolder.adapterPosition

                val cart = User.shared.carts[index]

                val params = JSONObject()
                params.put("type", cart.type)
                params.put("item_id", cart.item_id)
                // The request is sent without waiting for its outcome; RemoveFailure and
                // RemoveSuccess receive the result after the item is already gone locally.
                ApiClient.shared.request(
                    "cart/remove",
                    params,
                    RemoveFailure(this@CartHome),
                    RemoveSuccess(this@CartHome)
                )

                // The item leaves the shared list before notifyItemRemoved so that getItemCount
                // already reports the smaller size when the adapter is told.
                User.shared.carts.removeAt(index)
                recyclerViewAdapter.notifyItemRemoved(index)
            }
        })
        // The safe call skips the refresh wiring if the layout has no such view.
        requireView().findViewById<SwipeRefreshLayout>(R.id.cart_home_swiperefresh)?.setOnRefreshListener {
            loadCarts()
        }
        // When login is needed, only the prompt is shown and no load is made; INVISIBLE hides the
        // prompt but keeps its layout space.
        if (Helpers.needsLogin(User.Companion)) {
            requireView().findViewById<TextView>(R.id.cart_home_login_required).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.cart_home_login_required).visibility = View.INVISIBLE
            loadCarts()
        }
    }

    fun loadCarts() {
        if (loading) {
            return
        }
        loading = true
        val params = JSONObject()
        // The third argument takes a failure message and the fourth takes the response body; both
        // post to the main looper, so ShowMessage and ShowList run on the UI thread.
        ApiClient.shared.request("cart/list", params, { message ->
            Handler(Looper.getMainLooper()).post(ShowMessage(message, this))
        }, { body ->
            val result = try {
                // A malformed body becomes null instead of throwing, so ShowList receives null;
                // other exception types are not caught here.
                Gson().fromJson(body, ApiResultCartList::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
            Handler(Looper.getMainLooper()).post(ShowList(result, this))
        })
    }

    /**
     * Binds rows by position straight from User.shared.carts and holds only the fragment, which
     * Glide uses to tie image loads to its lifecycle.
     */
    class CartAdapter(val fragment: CartHome) : RecyclerView.Adapter<CartAdapter.ItemHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)
            return ItemHolder(view)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val cart = User.shared.carts[position]
            Glide.with(fragment).load(cart.image)
                .into(holder.itemView.findViewById<ImageView>(R.id.list_item_image))
            holder.itemView.findViewById<TextView>(R.id.list_item_title).text = cart.title
            holder.itemView.findViewById<TextView>(R.id.list_item_seller).text = cart.seller_name
            // Holders are recycled, so the zero-or-negative branch must clear the text or a
            // previous row's coupon would stay visible.
            if (cart.coupon_amount > 0) {
                holder.itemView.findViewById<TextView>(R.id.list_item_coupon).text =
                    "优惠¥${"%.2f".format(cart.coupon_amount)}"
            } else {
                holder.itemView.findViewById<TextView>(R.id.list_item_coupon).text = ""
            }
            holder.itemView.findViewById<TextView>(R.id.list_item_cashback).text =
                "补贴¥${"%.2f".format(cart.cashback_amount)}"
            // Subtracts both discounts and floors the result at zero: price 25.5, coupon 5 and
            // cashback 2 give 18.50, while 10, 3 and 8 give -1, shown as 0.00.
            val price = max(0F, cart.price - cart.coupon_amount - cart.cashback_amount)
            holder.itemView.findViewById<TextView>(R.id.list_item_price).text =  "¥${"%.2f".format(price)}"
            holder.itemView.findViewById<TextView>(R.id.list_item_price_prompt).text ="最终到手价"
            holder.itemView.setOnClickListener(CartClickListener(cart, this))
        }

        /**
         * The count comes straight from the shared list, so it changes as soon as that list does.
         */
        override fun getItemCount() = User.shared.carts.size

        class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
