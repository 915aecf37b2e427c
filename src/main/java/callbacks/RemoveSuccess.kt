package callbacks

import com.tordavel.cart.CartHome

/**
 * Body handler of cart/remove. The row was already taken out of User.shared.carts and the adapter
 * when the swipe sent the request, so nothing is left to do.
 */
class RemoveSuccess(val fragment: CartHome) : (String) -> Unit {

    override fun invoke(body: String) {
    }
}
