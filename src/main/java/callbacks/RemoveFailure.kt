package callbacks

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.tordavel.cart.CartHome

/**
 * Error handler of cart/remove: shows the server's message. The row stays removed locally until
 * the next cart/list load.
 */
class RemoveFailure(val fragment: CartHome) : (String) -> Unit {

    override fun invoke(message: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(fragment.activity, message, Toast.LENGTH_LONG).show()
        }
    }
}
