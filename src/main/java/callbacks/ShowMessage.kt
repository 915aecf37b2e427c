package callbacks

import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tordavel.R
import com.tordavel.cart.CartHome

/**
 * Shows a failed cart/list request's message and ends that load, so the next refresh can start.
 */
class ShowMessage(val message: String, val fragment: CartHome) : Runnable {

    override fun run() {
        fragment.loading = false
        fragment.view?.findViewById<SwipeRefreshLayout>(R.id.cart_home_swiperefresh)?.isRefreshing = false
        Toast.makeText(fragment.activity, message, Toast.LENGTH_LONG).show()
    }
}
