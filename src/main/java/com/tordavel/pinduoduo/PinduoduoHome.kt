/*
 * Shows a paged list of items for a category and lets the user search. loadItems posts the
 * category and offset to the item API, then merges the parsed page into
 * PinduoduoTopItems.shared.category2list under that category. refreshCategory then makes that
 * category current and rebinds the adapter, which reads its rows back from the same shared map by
 * currentCategory. Scrolling to the last row fetches the next page, and a swipe refresh reloads
 * from offset 0. The isLoading flag admits one request at a time across all categories.
 */
package com.tordavel.pinduoduo

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.jingdong.ApiRequester
import app.jingdong.ViewIds
import app.pinduoduo.home.PinduoduoHomeClickListener
import com.tordavel.R
import com.tordavel.data.ApiResultPinduoduoTopItemList
import com.tordavel.data.PinduoduoItem
import com.tordavel.data.PinduoduoTopCategoryItemList
import com.tordavel.data.PinduoduoTopItems
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.squareup.picasso.Picasso
import kotlin.math.max
import org.json.JSONObject

class PinduoduoHome : Fragment() {
    /**
     * Holds no item data of its own: every count and bind reads the shared cache by the fragment's
     * currentCategory, so a notifyDataSetChanged after the current category changes shows that
     * category's list.
     */
    class PinduoduoHomeAdapter(
        @JvmField val homeFragment: PinduoduoHome,
    ) : RecyclerView.Adapter<PinduoduoHomeAdapter.ItemViewHolder>() {
        class ItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

        override fun getItemCount(): Int {
            /**
             * A category with no cached list shows as zero rows rather than failing.
             */
            return (PinduoduoTopItems.shared.category2list[homeFragment.currentCategory])?.items?.size ?: 0
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val itemList = PinduoduoTopItems.shared.category2list[homeFragment.currentCategory]
            itemList?.let {
                val item: PinduoduoItem = it.items[position]
                Picasso.get().load(item.image).into(holder.rootView.findViewById<ImageView>(R.id.list_item_image), null)
                holder.rootView.findViewById<TextView>(R.id.list_item_title).text = item.title
                holder.rootView.findViewById<TextView>(R.id.list_item_seller).text = item.seller_name
                holder.rootView.findViewById<TextView>(R.id.list_item_coupon).text =
                    if (item.coupon_amount > 0) "优惠¥" + String.format("%.2f", item.coupon_amount) else ""
                holder.rootView.findViewById<TextView>(R.id.list_item_cashback).text =
                    "补贴¥" + String.format("%.2f", item.cashback_amount)
                // Both discounts come off the listed price, clamped at zero: price 50, coupon 10,
                // cashback 5 gives 35, while price 8, coupon 10, cashback 5 gives 0 rather than
                // -7.
                val price = max(0f, item.price - item.coupon_amount - item.cashback_amount)
                holder.rootView.findViewById<TextView>(R.id.list_item_price).text = "¥" + String.format("%.2f", price)
                holder.rootView.findViewById<TextView>(R.id.list_item_price_prompt).text = "最终到手价"
                // The listener is given this adapter and the bound item, and is replaced on each
                // bind so a recycled row opens the right item.
                holder.rootView.setOnClickListener(PinduoduoHomeClickListener(this, item))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)
            return ItemViewHolder(view)
        }
    }

    private lateinit var recyclerViewLayoutManager: LinearLayoutManager
    private lateinit var recyclerViewAdapter: PinduoduoHomeAdapter
    /**
     * Set by loadItems and cleared on each of its outcomes; the scroll listener also reads it to
     * skip page requests while one is pending.
     */
    private var isLoading: Boolean = false
    /**
     * Key into the shared cache for the list now on screen; the empty string is the home category
     * loaded at start.
     */
    private var currentCategory = ""

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val appCompatActivity = activity as AppCompatActivity
        // The home screen hides the action bar; PinduoduoPage shows it again.
        appCompatActivity.supportActionBar?.hide()
        return inflater.inflate(R.layout.fragment_pinduoduo_home, container, false)
    }

    private fun navigateToSearch(query: String) {
        // Only an empty string stops here; the query is trimmed after this check and passed on
        // under the "query" argument.
        if (query.isEmpty()) {
            return
        }
        val bundle = bundleOf("query" to query.trim())
        findNavController().navigate(R.id.action_pinduoduoHome_to_pinduoduoSearch, bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<SearchView>(ViewIds.pinduoduo_home_searchview)!!.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorOrange))
        requireView().findViewById<SearchView>(ViewIds.pinduoduo_home_searchview)!!
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    query?.let { navigateToSearch(it) }
                    // Returning false leaves the SearchView's own submit handling in place after
                    // navigation starts.
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    return true
                }
            })
        // SearchView内部的输入框
        val searchAutoCompleteTextViewId =
            requireView().findViewById<SearchView>(ViewIds.pinduoduo_home_searchview)!!.context.resources.getIdentifier("android:id/search_src_text", null, null)
        val searchAutoCompleteTextView =
            requireView().findViewById<SearchView>(ViewIds.pinduoduo_home_searchview)!!.findViewById<View>(searchAutoCompleteTextViewId) as EditText
        // On the keyboard's search action this drops focus from the SearchView, navigates with its
        // current text and returns true to consume the action; any other action returns false so
        // default handling runs.
        searchAutoCompleteTextView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requireView().findViewById<SearchView>(ViewIds.pinduoduo_home_searchview)!!.clearFocus()
                navigateToSearch(requireView().findViewById<SearchView>(ViewIds.pinduoduo_home_searchview)!!.query.toString())
                return@setOnEditorActionListener true
            }
            false
        }
        // These two lateinit fields are first assigned here, so refreshCategory must not run
        // before onViewCreated.
        recyclerViewLayoutManager = LinearLayoutManager(activity)
        recyclerViewAdapter = PinduoduoHomeAdapter(this)
        requireView().findViewById<RecyclerView>(ViewIds.pinduoduo_home_recyclerview)!!.let {
            it.setHasFixedSize(true)
            it.layoutManager = recyclerViewLayoutManager
            it.adapter = recyclerViewAdapter
            val dividerItemDecoration = DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL)
            it.addItemDecoration(dividerItemDecoration)
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // A page already in flight is not requested twice, even though onScrolled
                    // fires on every scroll step.
                    if (recyclerViewAdapter.homeFragment.isLoading) {
                        return
                    }
                    val layoutManager = recyclerViewAdapter.homeFragment.recyclerViewLayoutManager
                    Log.d(
                        "endlessscroll",
                        "last visible position: " + layoutManager.findLastVisibleItemPosition() + ", total count: " + layoutManager.itemCount
                    )
                    // This fires once the last row is visible. The next page starts at the cached
                    // item count: with 20 items cached, the offset is 20. A list whose last page
                    // came back empty asks no more.
                    if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
                        Log.d("endlessscroll", "load more")
                        val tlist = PinduoduoTopItems.shared.category2list[currentCategory]
                        tlist?.takeIf { it.hasMore }?.let { loadItems(currentCategory, it.items.size) }
                    }
                }
            })
        }
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.pinduoduo_home_swiperefresh)?.apply {
            setOnRefreshListener {
                // Offset 0 makes loadItems replace the cached list for the current category
                // instead of appending to it.
                loadItems(currentCategory, 0)
            }
        }
        // 首页分类已有数据时不重新加载
        val list = PinduoduoTopItems.shared.category2list[""]
        if (null != list) {
            // With cached home data and the home category already current, nothing is reloaded.
            if ("" == currentCategory) {
                return
            }
            // While the cache is fresh it is shown without a request; once the time has passed, or
            // when nothing is cached, control falls through to a fresh first-page load.
            if (System.currentTimeMillis() <= list.nextAutoUpdateTime) {
                refreshCategory("", true)
                return
            }
        }
        loadItems("", 0)
    }

    /**
     * Called after each successful load: it makes the category current, rebinds every row, stops
     * the refresh spinner and, when asked, jumps back to the top.
     */
    fun refreshCategory(category: String, updateRecyclerViewPosition: Boolean) {
        currentCategory = category
        recyclerViewAdapter.notifyDataSetChanged()
        view?.findViewById<SwipeRefreshLayout>(ViewIds.pinduoduo_home_swiperefresh)?.isRefreshing =
            false
        if (updateRecyclerViewPosition) {
            recyclerViewLayoutManager.scrollToPositionWithOffset(0, 0)
        }
    }

    fun loadItems(categoryName: String, offset: Int) {
        // A call made while another request is pending is dropped, not queued, so a swipe refresh
        // during a page load does nothing.
        if (isLoading) {
            return
        }
        isLoading = true
        val params = JSONObject()
        params.put("top_category_name", categoryName);
        params.put("offset", offset)
        // The first lambda handles a failed request by clearing the loading state and showing the
        // error text; the second parses a response.
        ApiRequester().post("pinduoduo/top/item/list", params, { error ->
            isLoading = false
            view?.findViewById<SwipeRefreshLayout>(ViewIds.pinduoduo_home_swiperefresh)?.isRefreshing = false
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
        }, { response ->
            try {
                val apiResult: ApiResultPinduoduoTopItemList = Gson().fromJson(response, ApiResultPinduoduoTopItemList::class.java)
                isLoading = false
                var tlist = PinduoduoTopItems.shared.category2list[categoryName]
                if (null != tlist) {
                    // A first page replaces the cached items and sets the next automatic reload 30
                    // minutes ahead (1000 × 60 × 30 ms).
                    if (offset == 0) {
                        tlist.items = apiResult.items
                        tlist.hasMore = apiResult.items.isNotEmpty()
                        tlist.nextAutoUpdateTime = System.currentTimeMillis() + 1000 * 60 * 30
                    } else {
                        // A later page is appended: 20 cached items plus 10 new ones gives 30, and
                        // the next scroll asks from offset 30.
                        tlist.items = tlist.items + apiResult.items
                        // An empty page sets hasMore to false, which stops the scroll listener
                        // from requesting more for this category.
                        tlist.hasMore = apiResult.items.isNotEmpty()
                    }
                } else {
                    // A category seen for the first time gets a new list stored in the shared map;
                    // nextAutoUpdateTime is not set in this branch.
                    tlist = PinduoduoTopCategoryItemList()
                    tlist.items = apiResult.items
                    tlist.hasMore = apiResult.items.isNotEmpty()
                    PinduoduoTopItems.shared.category2list[categoryName] = tlist
                }
                // Only a first page scrolls to the top; appended pages keep the user's scroll
                // position.
                refreshCategory(categoryName, offset == 0)
            } catch (e: JsonSyntaxException) {
                // A response that is not valid JSON for the result type still clears the loading
                // state and spinner, so later loads are not blocked.
                isLoading = false
                view?.findViewById<SwipeRefreshLayout>(ViewIds.pinduoduo_home_swiperefresh)?.isRefreshing = false
                Toast.makeText(activity, "API的JSON格式错误", Toast.LENGTH_LONG).show()
            }
        })
    }
}
