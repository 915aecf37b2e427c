/*
 * Shows search results for the "query" fragment argument as a list that loads more rows as the
 * user scrolls. onViewCreated sets up the RecyclerView and calls loadPage at offset 0. The scroll
 * listener calls loadPage again, with the current item count as offset, when the last row comes
 * into view and hasMore is true. loadPage posts the query and offset, parses the JSON reply, then
 * replaces or extends items and notifies the adapter, which reads items straight from the
 * fragment. The loading flag, set in loadPage and reset in its response callbacks, keeps a second
 * request from starting while one is pending.
 */
package com.tordavel.taobao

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
import app.taobao.click.SearchItemBuyClickListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tordavel.R
import com.tordavel.data.ApiResultTaobaoSearch
import com.tordavel.data.TaobaoItem
import com.squareup.picasso.Picasso
import org.json.JSONObject
import kotlin.math.max

class TaobaoSearch : Fragment() {
    /**
     * Created lazily by findCachedView and emptied in onDestroyView, so views from a destroyed
     * layout are not handed out again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    class TaobaoItemAdapter(val parentFragment: TaobaoSearch) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
            val holder = viewHolder as ItemViewHolder
            val item = parentFragment.items[position]
            // image
            val imageUrl = item.image
            // The size suffix is appended to the whole URL, so "a.jpg" becomes
            // "a.jpg_310x310.jpg".
            val imageUri = "${imageUrl}_310x310.jpg"

            Picasso.get().load(imageUri).into(holder.itemView.findViewById<ImageView>(R.id.list_item_image), null)

            val title: TextView = holder.itemView.findViewById(R.id.list_item_title)
            title.text = item.title

            val seller: TextView = holder.itemView.findViewById(R.id.list_item_seller)
            seller.text = item.seller_name

            // coupon
            val coupon: TextView = holder.itemView.findViewById(R.id.list_item_coupon)
            // A coupon of zero or less leaves the label empty instead of showing ¥0.00.
            val couponText = if (item.coupon_amount > 0) {
                "优惠¥${String.format("%.2f", item.coupon_amount)}"
            } else {
                ""
            }
            coupon.text = couponText

            // cashback
            val cashback: TextView = holder.itemView.findViewById(R.id.list_item_cashback)
            cashback.text = "补贴¥${String.format("%.2f", item.cashback_amount)}"

            // The net price is floored at zero: price 10.00, coupon 3.00 and cashback 8.00 give
            // max(0, -1) and so "¥0.00".
            val price = max(0f, item.price - item.coupon_amount - item.cashback_amount)
            val text = "¥${String.format("%.2f", price)}"
            val priceTextView: TextView = holder.itemView.findViewById(R.id.list_item_price)
            priceTextView.text = text
            val priceTextViewPrompt: TextView = holder.itemView.findViewById(R.id.list_item_price_prompt)
            priceTextViewPrompt.text = "最终到手价"

            // buy button
            holder.itemView.setOnClickListener(SearchItemBuyClickListener(this, item))
        }

        override fun getItemCount(): Int {
            return parentFragment.items.count()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)
            return ItemViewHolder(view)
        }

        class ItemViewHolder(val item: View) : RecyclerView.ViewHolder(item) {

        }
    }

    private lateinit var adapter: TaobaoItemAdapter
    private lateinit var layoutManager: LinearLayoutManager

    private var loading = false
    private var query: String = ""
    var items: List<TaobaoItem> = emptyList()
        private set
    var hasMore = true
        private set

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as AppCompatActivity).supportActionBar?.show()
        return inflater.inflate(R.layout.fragment_taobao_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layoutManager = LinearLayoutManager(activity)
        adapter = TaobaoItemAdapter(this)

        // The view comes from getView(), so this lookup only works once onCreateView has returned
        // the inflated layout.
        val recyclerView = findCachedView(R.id.taobao_search_recyclerview) as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // While a page is pending, scrolling never starts another request.
                if (adapter.parentFragment.loading) {
                    return
                }
                Log.d("endlessscroll", "last visible position: ${layoutManager.findLastVisibleItemPosition()}, total count: ${layoutManager.itemCount}")
                // With 20 rows, reaching position 19 calls loadPage(query, 20), which asks the
                // server for rows after the ones already shown.
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
                    Log.d("endlessscroll", "load more")
                    if (hasMore) {
                        loadPage(query, items.count())
                    }
                }
            }
        })

        val args = arguments
        // A missing argument yields an empty query, and loadPage then returns without sending a
        // request.
        query = args?.getString("query") ?: ""

        (activity as AppCompatActivity).supportActionBar?.title = query

        loadPage(query, 0)
    }

    /**
     * A null lookup result is stored as well, but a cached null is treated as a miss, so the view
     * is looked up again on the next call.
     */
    private fun findCachedView(viewId: Int): View? {
        val cache = viewCache ?: HashMap()
        viewCache = cache

        var view = cache.get(viewId)
        if (view == null) {
            // Returns null before the fragment has a view or after it has been destroyed, and
            // nothing is cached in that case.
            val rootView = getView() ?: return null
            view = rootView.findViewById(viewId)
            cache.put(viewId, view)
        }
        return view
    }

    fun loadPage(query: String, offset: Int) {
        if (query.isEmpty()) {
            return
        }

        if (loading) {
            return
        }
        // Set before the request goes out and cleared in the callbacks, so repeated scroll events
        // send only one request.
        loading = true
        val params = JSONObject()
        params.put("query", query)
        params.put("offset", offset)

        val requester = ApiRequester()

        // The first callback shows its string as a toast and unlocks loading. The second handles
        // the JSON body.
        requester.post("taobao/search", params, fun (s: String) {
            loading = false
            // A search left before its answer has no activity any more to toast on.
            activity?.let { Toast.makeText(it, s, Toast.LENGTH_LONG).show() }
        }, fun (s: String) {
            try {
                val res = Gson().fromJson(s, ApiResultTaobaoSearch::class.java)
                loading = false
                // Offset 0 means a fresh search, so the old list is replaced. Any other offset
                // appends the new page to the current items.
                items = if (offset == 0) {
                    res.items
                } else {
                    items + res.items
                }
                hasMore = res.has_more
                // The query is stored only on success, so later scroll loads continue the search
                // that actually returned rows.
                this.query = query
                adapter.notifyDataSetChanged()

                // 如果是第一页，则跳转到第一个item
                if (offset == 0) {
                    // Moves back to the top so a new result list does not open at the previous
                    // scroll position.
                    layoutManager.scrollToPositionWithOffset(0, 0)
                }
            } catch (e: JsonSyntaxException) {
                // Without this reset, loading would stay true after a malformed reply and block
                // every later page load.
                loading = false
                activity?.let { Toast.makeText(it, "API的JSON格式错误", Toast.LENGTH_LONG).show() }
            }
        })
    }
}
