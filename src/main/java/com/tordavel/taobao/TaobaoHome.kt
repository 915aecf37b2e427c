/*
 * Shows a home screen with a search box, a QR-scan button, a two-row horizontal grid of categories
 * and a vertical list of items for one category, with pull-to-refresh and load-on-scroll.
 * Categories and per-category item lists live in the shared TaobaoTopCategories and TaobaoTopItems
 * objects, which both adapters read directly on every count and bind. Choosing a category goes
 * through selectCategory, which returns early, shows a cached list still inside its expiry window,
 * or calls loadItems. Each reply is merged into the shared list, and showCategoryItems then points
 * the item adapter at that category. The isLoading flag allows one item request at a time across
 * selection, scrolling and refresh.
 */
package com.tordavel.taobao

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.jingdong.ApiRequester
import app.taobao.click.CategoryClickListener
import app.taobao.click.HomeItemBuyClickListener
import com.tordavel.R
import com.tordavel.data.ApiResultTaobaoTopItemList
import com.tordavel.data.TaobaoTopCategories
import com.tordavel.data.TaobaoTopCategoryItemList
import com.tordavel.data.TaobaoTopItems
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.squareup.picasso.Picasso
import org.json.JSONObject
import unnamed.TaobaoCategoryCallback
import kotlin.math.max

class TaobaoHome : Fragment() {
    /**
     * Category the user last chose; the category adapter highlights the entry with this name. It
     * can differ from loadedCategory while that category's items are still being fetched.
     */
    var selectedCategory = ""
    /**
     * Category whose items the item adapter currently shows; only showCategoryItems changes it,
     * and the scroll and swipe handlers load more items for this one.
     */
    var loadedCategory = ""
    /**
     * Set by loadItems before a request and cleared on each reply path; while it is true, further
     * loadItems calls return at once and the scroll listener does nothing.
     */
    var isLoading = false
    /**
     * These three are assigned in onViewCreated, so refreshCategories and showCategoryItems must
     * not run before then.
     */
    lateinit var categoryRecyclerViewAdapter: CategoryAdapter
    lateinit var recyclerViewLayoutManager: LinearLayoutManager
    lateinit var recyclerViewAdapter: ItemAdapter

    /**
     * Feeds the horizontal category grid straight from TaobaoTopCategories.shared, so
     * refreshCategories must be called after that list changes.
     */
    class CategoryAdapter(val parentFragment : TaobaoHome) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
        class CategoryViewHolder(val item : View) : RecyclerView.ViewHolder(item)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false)
            /**
             * The computed width replaces the inflated width only when it is larger. For example,
             * 10 categories in a 1000 px parent give 1000 / (10 / 2) = 200 px per cell, and with a
             * single category the max keeps the divisor at 1.
             */
            if (itemCount > 0) {
                val layoutParam = view.layoutParams
                // two rows, so the columns share the parent's width
                val width = parent.measuredWidth / max(1, itemCount / 2)
                if (width > layoutParam.width) {
                    view.layoutParams.width = width
                }
            }
            return CategoryViewHolder(view)
        }

        override fun getItemCount() : Int {
            return TaobaoTopCategories.shared.categories.count()
        }

        override fun onBindViewHolder(holder : CategoryViewHolder, position : Int)
        {
            val categoryItem = TaobaoTopCategories.shared.categories[position]

            // url image
            Picasso.get().load(categoryItem.icon).into(holder.itemView.findViewById<ImageView>(R.id.category_item_image), null)
            val textView: TextView = holder.itemView.findViewById(R.id.category_item_title)
            textView.text = categoryItem.name

            // highlight the current selected category
            var colorId = android.R.color.transparent
            if (parentFragment.selectedCategory == categoryItem.name) {
                colorId = R.color.colorPink
            }

            // Each bind attaches a new listener holding this adapter and this row's category.
            holder.item.setBackgroundColor(ContextCompat.getColor(parentFragment.context!!, colorId))
            holder.item.setOnClickListener(CategoryClickListener(this, categoryItem))
        }
    }

    /**
     * Lists the items of parentFragment.loadedCategory from TaobaoTopItems.shared; a category with
     * no stored list counts as empty, so changing loadedCategory and notifying is enough to change
     * what is shown.
     */
    class ItemAdapter(val parentFragment : TaobaoHome) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
        class ItemViewHolder(val item : View) : RecyclerView.ViewHolder(item)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)
            return ItemViewHolder(view)
        }

        override fun getItemCount() : Int {
            val list = TaobaoTopItems.shared.category2list[parentFragment.loadedCategory]
            if (list != null) {
                return list.items.count()
            }
            return 0
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val list = TaobaoTopItems.shared.category2list[parentFragment.loadedCategory]
            if (list != null) {
                val item = list.items[position]

                Picasso.get().load(item.image + "_310x310.jpg").into(holder.itemView.findViewById<ImageView>(R.id.list_item_image), null)
                val textView: TextView = holder.itemView.findViewById(R.id.list_item_title)
                textView.text = item.title
                val textView_seller: TextView = holder.itemView.findViewById(R.id.list_item_seller)
                textView_seller.text = item.seller_name
                val textView_coupon: TextView = holder.itemView.findViewById(R.id.list_item_coupon)
                var coupon = ""
                // The coupon line stays blank unless the coupon amount is positive, while the
                // subsidy line is always shown, even at zero.
                if (item.coupon_amount > 0) {
                    coupon = "优惠¥" + "%.2f".format(item.coupon_amount)
                }
                textView_coupon.text = coupon

                // 补贴
                val textView_cashback: TextView = holder.itemView.findViewById(R.id.list_item_cashback)
                val cashback = "补贴¥" + "%.2f".format(item.cashback_amount)
                textView_cashback.text = cashback

                // 券后价
                val price = max(0f, item.price - item.coupon_amount - item.cashback_amount)
                val textView_price: TextView = holder.itemView.findViewById(R.id.list_item_price)
                val final_price = "¥" + "%.2f".format(price)
                textView_price.text = final_price
                val textView_price_prompt: TextView = holder.itemView.findViewById(R.id.list_item_price_prompt)
                textView_price_prompt.text = "最终到手价"
                holder.item.setOnClickListener(HomeItemBuyClickListener(this, item))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Hides the activity's action bar for this screen; the cast assumes the host is an
        // AppCompatActivity.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.hide()

        // create a new view from layout xml
        return inflater.inflate(R.layout.fragment_taobao_home, container, false)
    }

    /**
     * Only a zero-length query is ignored; otherwise the trimmed text is passed under the key
     * "query" to the search destination.
     */
    private fun performSearch(query: String) {
        if (query.isEmpty()) return

        val q = query.trim()

        // bundle passing data to the fragment
        val bundle = bundleOf("query" to q)
        this.findNavController().navigate(R.id.action_taobaoHome_to_taobaoSearch, bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val searchView : SearchView = requireView().findViewById(R.id.taobao_home_searchview)
        searchView.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorOrange))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                performSearch(query)
                // Returning false lets SearchView also run its default submit handling after the
                // navigation.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Text changes are reported as handled and trigger nothing.
                return true
            }
        })

        // IME action button is the search button
        val searchEditId = searchView.context.resources.getIdentifier("android:id/search_src_text", null, null)
        val edit = searchView.findViewById<EditText>(searchEditId)
        edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Focus is cleared before navigating; other editor actions return false, so the
                // field's default handling still applies to them.
                searchView.clearFocus()
                performSearch(searchView.query.toString())
                true
            } else {
                false
            }
        }

        // scan QR image button
        val qrscanButton : ImageButton = requireView().findViewById(R.id.taobao_home_qrscan)
        qrscanButton.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorOrange))
        qrscanButton.setOnClickListener {
            this.findNavController().navigate(R.id.action_taobaoHome_to_qrScan, null)
        }

        // The category grid uses two horizontal rows, which matches the width calculation in
        // CategoryAdapter.
        this.categoryRecyclerViewAdapter = CategoryAdapter(this)
        val horizontalRecyclerView: RecyclerView = requireView().findViewById(R.id.taobao_home_category)
        horizontalRecyclerView.setHasFixedSize(true)
        horizontalRecyclerView.layoutManager = GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false)
        horizontalRecyclerView.adapter = this.categoryRecyclerViewAdapter

        recyclerViewLayoutManager = LinearLayoutManager(activity)
        recyclerViewAdapter = ItemAdapter(this)
        val recyclerView: RecyclerView = requireView().findViewById(R.id.taobao_home_recyclerview)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = recyclerViewLayoutManager
        recyclerView.adapter = recyclerViewAdapter;
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scroll events are ignored entirely while a request is pending, so repeated
                // events near the end do not stack requests.
                if (recyclerViewAdapter.parentFragment.isLoading == false) {
                    Log.d("endlessscroll", "last visible position: " + recyclerViewLayoutManager.findLastVisibleItemPosition() + ", total count: " + recyclerViewLayoutManager.itemCount)
                    // Fires once the last row is visible. The offset sent is the number of items
                    // already held, so with 20 items the next request uses offset 20 and its
                    // results are appended. A list whose last page came back empty asks no more.
                    if (recyclerViewLayoutManager.findLastVisibleItemPosition() >= recyclerViewLayoutManager.itemCount - 1) {
                        Log.d("endlessscroll", "load more")
                        // load more rows
                        val list = TaobaoTopItems.shared.category2list[loadedCategory]
                        if (list != null && list.hasMore) {
                            this@TaobaoHome.loadItems(loadedCategory, list.items.count())
                        }
                    }
                }
            }
        })

        var swipeLayout : SwipeRefreshLayout? = requireView().findViewById(R.id.taobao_home_swiperefresh)
        // Pull-to-refresh reloads the shown category from offset 0, which replaces its items and
        // renews its expiry; if a request is already pending, loadItems returns and that request's
        // reply stops the spinner.
        swipeLayout?.setOnRefreshListener {
            loadItems(loadedCategory, 0)
        }

        // Categories are requested only when the shared list is empty, so returning to this screen
        // reuses those already fetched.
        if (TaobaoTopCategories.shared.categories.count() == 0) {
            val jsonRequest = JSONObject()
            val requester = ApiRequester()
            requester.post("taobao/top/category/list", jsonRequest, TaobaoCategoryCallback(0, this), TaobaoCategoryCallback(1, this))
        }
        // Starts with the category named by an empty string, which goes through the same cache
        // check and load as any chosen category.
        selectCategory("")
    }

    /**
     * Redraws every category cell, including the highlight that follows selectedCategory.
     */
    fun refreshCategories() {
        this.categoryRecyclerViewAdapter.notifyDataSetChanged()
    }

    fun showCategoryItems(category: String, scrollToTop: Boolean) {
        // loadedCategory must be set before notifying, because the item adapter reads it for both
        // its count and its rows.
        loadedCategory = category
        recyclerViewAdapter.notifyDataSetChanged()

        // The view is null once the fragment's view has been destroyed, so the lookup is nullable.
        var swipeLayout : SwipeRefreshLayout? = view?.findViewById(R.id.taobao_home_swiperefresh)

        if (swipeLayout != null) {
            swipeLayout.isRefreshing = false
        }

        if (scrollToTop) {
            recyclerViewLayoutManager.scrollToPositionWithOffset(0, 0)
        }
    }

    /**
     * Requests one page of items for a category, starting at offset, and merges it into
     * TaobaoTopItems.shared; offset 0 means a fresh first page.
     */
    fun loadItems(categoryName: String, offset: Int) {
        if (isLoading) return
        isLoading = true

        val jsonRequest = JSONObject()
        jsonRequest.put("top_category_name", categoryName)
        jsonRequest.put("offset", offset)
        // The first callback receives a message that is shown as a toast, and the second receives
        // the response body; both paths clear isLoading and stop the refresh spinner.
        ApiRequester().post("taobao/top/item/list", jsonRequest,
            fun(message: String) {
                isLoading = false
                view?.findViewById<SwipeRefreshLayout>(R.id.taobao_home_swiperefresh)?.isRefreshing = false
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            },
            fun(data: String) {
                try {
                    val response = Gson().fromJson(data, ApiResultTaobaoTopItemList::class.java)
                    // isLoading is cleared here only once parsing has succeeded; a parse failure
                    // clears it in the catch block instead.
                    isLoading = false

                    val list = TaobaoTopItems.shared.category2list[categoryName]
                    if (list != null) {
                        // Offset 0 replaces the list and restarts its 30-minute expiry, while a
                        // later page is appended; hasMore stays false until an offset-0 reload
                        // returns items.
                        if (offset == 0) {
                            list.items = response.items
                            list.hasMore = response.items.isNotEmpty()
                            list.nextAutoUpdateTime = System.currentTimeMillis() + 30 * 60 * 1000    // 30 minutes later
                        } else {
                            list.items = list.items + response.items
                            list.hasMore = response.items.isNotEmpty()
                        }
                    } else {
                        val newList = TaobaoTopCategoryItemList()
                        newList.items = response.items
                        newList.hasMore = response.items.isNotEmpty()
                        TaobaoTopItems.shared.category2list[categoryName] = newList
                    }

                    // Only a first page scrolls back to the top, so appended pages keep the scroll
                    // position; this call also switches the displayed category to categoryName.
                    showCategoryItems(categoryName, offset == 0)
                } catch (e: JsonParseException) {
                    isLoading = false
                    view?.findViewById<SwipeRefreshLayout>(R.id.taobao_home_swiperefresh)?.isRefreshing = false
                    Toast.makeText(activity, "API的JSON格式错误", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Marks the category as chosen, then shows cached items or fetches them. For example, a list
     * whose nextAutoUpdateTime is ten minutes ahead is shown from the cache right away, and once
     * that time has passed, selecting it fetches a fresh first page. Reselecting the category
     * already shown does nothing, even after expiry.
     */
    fun selectCategory(category: String) {
        selectedCategory = category

        val list = TaobaoTopItems.shared.category2list[category]
        if (list != null) {
            if (loadedCategory == category) return  // already loaded, no need to do any scrolling, loading, nor refresh
            if (System.currentTimeMillis() <= list.nextAutoUpdateTime) {
                showCategoryItems(category, true)
                return   // items already loaded, but not yet expired
            }
        }

        // load items from server
        loadItems(category, 0)
    }
}
