package kotlinx.android.synthetic.main.fragment_jingdong_home

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tordavel.R

/**
 * The views of fragment_jingdong_home, looked up by id in the fragment's view. The refresh layout
 * is null once the view is gone, since a late response may still reach it.
 */
val Fragment.jingdong_home_category: RecyclerView
    get() = view!!.findViewById(R.id.jingdong_home_category)

val Fragment.jingdong_home_recyclerview: RecyclerView
    get() = view!!.findViewById(R.id.jingdong_home_recyclerview)

val Fragment.jingdong_home_swiperefresh: SwipeRefreshLayout?
    get() = view?.findViewById(R.id.jingdong_home_swiperefresh)
