package callbacks

import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tordavel.R
import com.tordavel.cart.CartHome
import com.tordavel.data.ApiResultCartList
import com.tordavel.data.User

/**
 * Ends a cart/list load. A parsed result replaces User.shared.carts before the adapter is
 * notified; a null result (a body that did not parse) only shows the JSON error toast.
 */
class ShowList(val result: ApiResultCartList?, val fragment: CartHome) : Runnable {

    override fun run() {
        fragment.loading = false
        fragment.view?.findViewById<SwipeRefreshLayout>(R.id.cart_home_swiperefresh)?.isRefreshing = false
        if (result == null) {
            Toast.makeText(fragment.activity, "API的JSON格式错误", Toast.LENGTH_LONG).show()
            return
        }
        User.shared.carts = result.carts
        fragment.recyclerViewAdapter.notifyDataSetChanged()
    }
}
