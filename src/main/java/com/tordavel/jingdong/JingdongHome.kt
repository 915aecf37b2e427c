/*
 * Shows a home screen with a horizontal two-row grid of top-level categories above a vertical,
 * endlessly scrolling item list, both read from the shared objects JingdongTopCategories.shared
 * and JingdongTopItems.shared. onViewCreated wires both adapters and the scroll and
 * pull-to-refresh listeners, fetches categories once if none are cached, then calls
 * selectCategory(""). selectCategory either serves a cached list through showCategory or calls
 * loadItems, which posts the category name and offset and then stores or appends the returned page
 * in category2list. The adapters read loadedCategory and selectedCategory on every bind, so the
 * visible content switches by setting those fields and notifying; isLoading allows one loadItems
 * request at a time.
 */
package com.tordavel.jingdong

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.jingdong.ApiRequester
import app.jingdong.category.JingdongCategoryClickListener
import app.jingdong.category.JingdongItemClickListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tordavel.R
import com.tordavel.data.ApiResultJingdongTopItemList
import com.tordavel.data.JingdongTopCategories
import com.tordavel.data.JingdongTopCategoryItemList
import com.tordavel.data.JingdongTopItems
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_jingdong_home.*
import org.json.JSONObject

class JingdongHome : Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The host must be an AppCompatActivity, or this cast throws; the action bar hidden here
        // is shown again by JingdongPage.
        val homeActivity = activity as AppCompatActivity
        homeActivity.supportActionBar?.hide()
        return inflater.inflate(R.layout.fragment_jingdong_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapters are assigned before any request starts, because the category callback and
        // the scroll listener read these lateinit fields.
        categoryRecyclerViewAdapter = CategoryAdapter(this)
        jingdong_home_category.apply {
            setHasFixedSize(true)
            // With HORIZONTAL orientation the span count of 2 is the number of rows, so categories
            // fill column by column and scroll sideways.
            layoutManager = GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false)
            adapter = categoryRecyclerViewAdapter
        }

        // Kept in a field so that the scroll listener and showCategory can query and move the
        // scroll position.
        recyclerViewLayoutManager = LinearLayoutManager(activity)
        recyclerViewAdapter = ItemAdapter(this)
        jingdong_home_recyclerview.apply {
            setHasFixedSize(true)
            layoutManager = recyclerViewLayoutManager
            adapter = recyclerViewAdapter
        }

        //设置分割线
        jingdong_home_recyclerview.addItemDecoration(DividerItemDecoration(jingdong_home_recyclerview.context, DividerItemDecoration.VERTICAL))
        jingdong_home_recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Skips scroll events while a page is in flight, so repeated onScrolled calls at
                // the bottom start no duplicate request.
                if (recyclerViewAdapter.parentFragment.isLoading) {
                    return
                }

                Log.d("endlessscroll", "last visible position: ${recyclerViewLayoutManager.findLastVisibleItemPosition()}, total count: ${recyclerViewLayoutManager.itemCount}")
                // Fires once the last row is on screen. For example, with 20 items loaded and row
                // 19 visible, this calls loadItems(category, 20), using the current list size as
                // the next offset. A list whose last page came back empty asks no more.
                if (recyclerViewLayoutManager.findLastVisibleItemPosition() >= recyclerViewLayoutManager.itemCount - 1) {
                    Log.d("endlessscroll", "load more")
                    // Uses loadedCategory, the list on screen, not selectedCategory, so new pages
                    // are appended to what the user is scrolling.
                    val list = JingdongTopItems.shared.category2list[loadedCategory]
                    if (list != null && list.hasMore) {
                        loadItems(loadedCategory, list.items.size)
                    }
                }
            }
        })

// 获取SwipeRefreshLayout对象
        val swipeRefreshLayout = jingdong_home_swiperefresh
        swipeRefreshLayout?.let { srl ->
            // 设置刷新监听器
            srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Pull-to-refresh reloads from offset 0, which replaces the cached items,
                    // resets the auto-update time and scrolls back to the top.
                    loadItems(loadedCategory, 0)
                }
            })
        }
        //加载一级分类
        if (JingdongTopCategories.shared.categories.size == 0) {
            // Categories are fetched only while the shared list is empty, so once stored they are
            // reused by every later instance of this fragment.
            val api = ApiRequester()
            val payload = JSONObject()
            api.post("jingdong/top/category/list", payload,
                    { message ->
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                    },
                    { data ->
                        try {
                            // On malformed JSON only a toast is shown and the shared list stays
                            // empty, so the next onViewCreated requests it again.
                            val result = Gson().fromJson(data, JingdongTopCategories::class.java)
                            JingdongTopCategories.shared.categories = result.categories
                            categoryRecyclerViewAdapter.notifyDataSetChanged()
                        } catch (exception: JsonSyntaxException) {
                            Toast.makeText(activity, "API的JSON格式错误", Toast.LENGTH_LONG).show()
                        }
                    })
        }
        // The initial selection is the empty name, which takes the same cache-or-load path as any
        // category.
        selectCategory("")
    }

    /**
     * Set in loadItems before the post and cleared in both callbacks, including the JSON error
     * path.
     */
    var isLoading = false
    lateinit var recyclerViewAdapter: ItemAdapter

    lateinit var recyclerViewLayoutManager: LinearLayoutManager
    /**
     * Points the item adapter at category and rebinds every row; scrollToTop is true for a first
     * page or a category switch, false for an appended page, so paging keeps the scroll position.
     */
    fun showCategory(category: String, scrollToTop: Boolean) {
        loadedCategory = category
        recyclerViewAdapter.notifyDataSetChanged()
        jingdong_home_swiperefresh?.isRefreshing = false
        if (scrollToTop) {
            recyclerViewLayoutManager.scrollToPositionWithOffset(0, 0)
        }
    }

    //加载一级分类下的商品列表
    fun loadItems(categoryName: String, offset: Int) {
        if (isLoading) {
            return
        }

        // Set before the post so scroll events arriving before the response are ignored.
        isLoading = true
        val payload = JSONObject()

        payload.put("top_category_name", categoryName)
        payload.put("offset", offset)
        ApiRequester().post("jingdong/top/item/list", payload,
                { message ->
                    isLoading = false
                    jingdong_home_swiperefresh?.isRefreshing = false
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                },
                { data ->
                    try {
                        val result = Gson().fromJson(data, ApiResultJingdongTopItemList::class.java)

                        isLoading = false
                        // Three cases: offset 0 on a cached list replaces items and renews the
                        // update time; a later offset appends; an uncached category gets a new
                        // list, where nextAutoUpdateTime is not assigned and keeps
                        // JingdongTopCategoryItemList's own initial value.
                        var list = JingdongTopItems.shared.category2list[categoryName]
                        if (list !== null) {
                            if (offset == 0) {
                                list.items = result.items
                                // An empty page ends paging: after three pages of 20 and an empty
                                // fourth, items stay at 60 and hasMore becomes false.
                                list.hasMore = result.items.isNotEmpty()
                                // 30 * 60 * 1000 is 1,800,000 ms, so a refreshed list is served
                                // from cache for thirty minutes.
                                list.nextAutoUpdateTime = System.currentTimeMillis() + 30 * 60 * 1000
                            } else {
                                list.items = list.items + result.items
                                list.hasMore = result.items.isNotEmpty()
                            }
                        } else {
                            list = JingdongTopCategoryItemList()
                            list.items = result.items
                            list.hasMore = result.items.isNotEmpty()

                            JingdongTopItems.shared.category2list[categoryName] = list
                        }
                        // Shows the category this response was requested for.
                        this.showCategory(categoryName, offset == 0)
                    } catch (exception: JsonSyntaxException) {
                        isLoading = false
                        jingdong_home_swiperefresh?.isRefreshing = false
                        Toast.makeText(activity, "API的JSON格式错误", Toast.LENGTH_LONG).show()
                    }
                })
    }

    lateinit var categoryRecyclerViewAdapter: CategoryAdapter

    /**
     * Exposed as a plain field for Java callers; CategoryAdapter compares it with each category
     * name to choose the highlight.
     */
    @JvmField
    var selectedCategory = ""
    /**
     * Records the selection, then: a cached list already on screen needs nothing; a cached list
     * past nextAutoUpdateTime is reloaded from 0 (stored time T+1,800,000, selected at
     * T+2,000,000); any other cached list is shown from cache at the top; an uncached category is
     * loaded.
     */
    fun selectCategory(category: String) {
        selectedCategory = category
        val list = JingdongTopItems.shared.category2list[category]
        if (list != null) {
            if (loadedCategory == category) {
                return
            }
            if (System.currentTimeMillis() > list.nextAutoUpdateTime) {
                loadItems(category, 0)
            } else {
                showCategory(category, true)
            }
        } else {
            loadItems(category, 0)
        }
    }

    //列表项的数据相关的操作
    class ItemAdapter(@JvmField val parentFragment: JingdongHome) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
        /**
         * Holds only the row view; each field is looked up with findViewById on every bind.
         */
        class ItemViewHolder(val item: View) : RecyclerView.ViewHolder(item)

        override fun getItemCount(): Int {

            /**
             * Counts the items of loadedCategory and returns 0 while it has no cached list, so the
             * list stays blank until the first page arrives.
             */
            val list = JingdongTopItems.shared.category2list[parentFragment.loadedCategory]
            if (list != null) {
                return list.items.size
            } else {
                return 0
            }
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val list = JingdongTopItems.shared.category2list[parentFragment.loadedCategory]
            if (list != null) {
                // position indexes the same list that getItemCount sized.
                val item = list.items[position]

                Picasso.get().load(item.image).into(holder.item.findViewById<ImageView>(R.id.list_item_image), null)

                holder.item.findViewById<TextView>(R.id.list_item_title).apply {
                    text = item.title
                }
                holder.item.findViewById<TextView>(R.id.list_item_seller).apply {
                    text = item.seller_name
                }
                holder.item.findViewById<TextView>(R.id.list_item_coupon).apply {
                    // The coupon line is set to an empty string when there is no positive coupon,
                    // so a recycled row keeps no text from its earlier item.
                    text = if(item.coupon_amount > 0){
                        "优惠¥" + String.format("%.2f", item.coupon_amount)
                    }else{
                        ""
                    }
                }
                holder.item.findViewById<TextView>(R.id.list_item_cashback).apply {
                    text = "补贴¥" + String.format("%.2f", item.cashback_amount)
                }
                // Final price is price minus coupon minus cashback, floored at 0: 100 - 20 - 5
                // shows ¥75.00, while 10 - 8 - 5 = -3 shows ¥0.00.
                val price = Math.max(0f, item.price - item.coupon_amount - item.cashback_amount)
                holder.item.findViewById<TextView>(R.id.list_item_price).apply {
                    text = "¥" + String.format("%.2f", price)
                }
                holder.item.findViewById<TextView>(R.id.list_item_price_prompt).apply {
                    text = "最终到手价"
                }
                // The click listener receives this adapter and the bound item.
                holder.item.setOnClickListener(JingdongItemClickListener(this, item))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false)
            return ItemViewHolder(v)
        }
    }

    //列表项的数据相关的操作
    class CategoryAdapter(@JvmField val parentFragment: JingdongHome) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
        class CategoryViewHolder(val item: View) : RecyclerView.ViewHolder(item)

        override fun getItemCount(): Int {
            /**
             * Zero until the category request in onViewCreated stores its result.
             */
            return JingdongTopCategories.shared.categories.size
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            val category = JingdongTopCategories.shared.categories[position]

            Picasso.get().load(category.icon).into(holder.item.findViewById<ImageView>(R.id.category_item_image), null)
            holder.item.findViewById<TextView>(R.id.category_item_title).apply {
                text = category.name
            }
            // context!! requires the fragment to be attached while binding; the cell is pink only
            // when its name equals selectedCategory.
            holder.item.setBackgroundColor(ContextCompat.getColor(parentFragment.context!!, if (parentFragment.selectedCategory == category.name) R.color.colorPink else android.R.color.transparent))
            holder.item.setOnClickListener(JingdongCategoryClickListener(this, category))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false)
            // Widens each cell to fill the grid's width: a 1080 px parent with 10 categories gives
            // 5 columns of 216 px; with one category, maxOf turns the 0 columns into 1, giving the
            // full width. The width only grows past the layout's own width.
            if (itemCount > 0) {
                val layoutParams = v.layoutParams
                // two rows, so the column count is half the item count
                val width = parent.measuredWidth / maxOf(1, itemCount / 2)
                if (width > layoutParams.width) {
                    v.layoutParams.width = width
                }
            }

            return CategoryViewHolder(v)
        }
    }

    /**
     * The category whose items the list shows; selectedCategory can differ from it while a load is
     * still in flight.
     */
    var loadedCategory = ""

    companion object {
        /**
         * Called from the category-list callback once the new categories are stored.
         */
        @JvmStatic
        fun refreshCategories(home: JingdongHome) {
            // Rebinding every cell also reapplies the selection highlight.
            home.categoryRecyclerViewAdapter.notifyDataSetChanged()
        }
    }
}
