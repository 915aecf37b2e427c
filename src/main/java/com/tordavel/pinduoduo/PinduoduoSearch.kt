/*
 * Shows search results from a paginated search endpoint in a list and loads further pages as the
 * user scrolls to the end. onCreateView hides the action bar and inflates the layout.
 * onViewCreated wires the RecyclerView, reads the query argument and asks for offset 0. loadPage
 * posts the query and offset, then replaces or extends the fragment's items and tells the adapter.
 * The adapter keeps no rows of its own and reads the fragment's items directly. The shared
 * isLoading flag keeps a second request from starting while one is pending.
 */
package com.tordavel.pinduoduo

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.jingdong.ApiRequester
import app.jingdong.ViewIds
import app.pinduoduo.home.PinduoduoSearchClickListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tordavel.R
import com.tordavel.data.ApiResultPinduoduoSearch
import com.tordavel.data.PinduoduoItem
import com.squareup.picasso.Picasso
import org.json.JSONObject

class PinduoduoSearch: Fragment() {
    /**
     * Both are assigned in onViewCreated before the first loadPage call, so the scroll listener
     * and the response callbacks can rely on them.
     */
    lateinit var adapter: SearchResultAdapter
    lateinit var layoutManager: LinearLayoutManager

    /**
     * Set when a request is posted and cleared on every reply path: error, success and JSON parse
     * failure. While it is true, the scroll listener and loadPage both skip new requests.
     */
    var isLoading = false
    var query = ""
    /**
     * The adapter reads this by position. Each reply assigns a new list here rather than changing
     * the old one.
     */
    var items = listOf<PinduoduoItem>()
    /**
     * Copied from the latest reply's has_more, and checked before requesting another page.
     */
    var hasMore = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.hide()

        return inflater.inflate(R.layout.fragment_pinduoduo_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layoutManager = LinearLayoutManager(activity)
        adapter = SearchResultAdapter(this)

        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.pinduoduo_search_recyclerview)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        val divider = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        recyclerView.addItemDecoration(divider)

        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (adapter.parentFragment.isLoading) {
                    return
                }

                Log.d("endlessscroll", "last visible position: ${layoutManager.findLastVisibleItemPosition()}, total count: ${layoutManager.itemCount}")
                // onScrolled fires often, so this only triggers once the last item is visible.
                // With 20 items, seeing position 19 requests offset items.size, which is 20, so
                // the next page starts right after the shown rows.
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
                    Log.d("endlessscroll", "load more")
                    // Only request the next page while the API reports more results
                    if (hasMore) {
                        loadPage(query, items.size)
                    }
                }
            }
        })

        // A missing argument becomes the empty string, which loadPage treats as no search, so
        // nothing is requested.
        query = arguments?.getString("query") ?: ""

        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.title = query

        loadPage(query, 0)
    }

    fun loadPage(query: String, offset: Int) {
        if (query == "") {
            return
        }

        if (isLoading) {
            return
        }

        // Set before posting so that scroll events arriving before the reply cannot send the same
        // offset again.
        isLoading = true

        // TODO: 加载中提示

        val data = JSONObject()
        data.put("query", query)
        data.put("offset", offset)

        // The first callback gets a message that it shows as a toast. The second gets the response
        // text, which is parsed with Gson.
        ApiRequester().post("pinduoduo/search", data, {
            isLoading = false
            // A search left before its answer has no activity any more to toast on.
            activity?.let { host -> Toast.makeText(host, it, Toast.LENGTH_LONG).show() }
        }, {
            try {
                val result = Gson().fromJson(it, ApiResultPinduoduoSearch::class.java)

                isLoading = false

                // Offset 0 means a new search, so its results replace the list. Any other offset
                // appends: 20 shown plus 20 received gives 40.
                items = if (offset == 0) { result.items } else { items + result.items }
                hasMore = result.has_more
                // Records the query this reply answered, so later pages continue the same search.
                this.query = query

                adapter.notifyDataSetChanged()

                // A fresh first page jumps the list back to the top instead of keeping the old
                // scroll position.
                if (offset == 0) {
                    layoutManager.scrollToPositionWithOffset(0, 0)
                }
            } catch (e: JsonSyntaxException) {
                isLoading = false
                activity?.let { Toast.makeText(it, "API的JSON格式错误", Toast.LENGTH_LONG).show() }
            }
        })
    }

    /**
     * Count and rows come from parentFragment.items on every call, so a swapped list shows up as
     * soon as notifyDataSetChanged runs.
     */
    class SearchResultAdapter(@JvmField val parentFragment: PinduoduoSearch): RecyclerView.Adapter<SearchResultAdapter.ItemViewHolder>() {
        class ItemViewHolder(val item: View): RecyclerView.ViewHolder(item) {

        }

        override fun getItemCount(): Int {
            return parentFragment.items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = parentFragment.items[position]

            Picasso.get().load(item.image).into(holder.item.findViewById<ImageView>(R.id.list_item_image), null)
            holder.item.findViewById<TextView>(R.id.list_item_title).text = item.title
            holder.item.findViewById<TextView>(R.id.list_item_seller).text = item.seller_name
            // The coupon label stays blank unless the amount is above zero. The cashback label is
            // always filled, even at 0.00.
            holder.item.findViewById<TextView>(R.id.list_item_coupon).text = if (item.coupon_amount > 0.0f) { "优惠¥${String.format("%.2f", item.coupon_amount)}" } else { "" }
            holder.item.findViewById<TextView>(R.id.list_item_cashback).text = "补贴¥${String.format("%.2f", item.cashback_amount)}"

            // 最终到手价 = 商品券后价格 - 补贴
            val endPrice = maxOf(0.0f, item.price - item.coupon_amount - item.cashback_amount)
            // Both the coupon and the cashback are taken off the price, clamped at zero. Price
            // 10.00, coupon 3.00 and cashback 8.00 gives -1.00, which is shown as ¥0.00.
            holder.item.findViewById<TextView>(R.id.list_item_price).text = "¥${String.format("%.2f", endPrice)}"
            holder.item.findViewById<TextView>(R.id.list_item_price_prompt).text = "最终到手价"

            // Set on every bind because holders are reused for other rows, so the listener must
            // carry this row's item.
            holder.item.setOnClickListener(PinduoduoSearchClickListener(this, item))
        }
    }
}
