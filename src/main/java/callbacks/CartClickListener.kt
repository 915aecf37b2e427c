package callbacks

import android.view.View
import android.widget.Toast
import app.jingdong.JingdongLauncher
import app.jingdong.PinduoduoOpener
import app.jingdong.TaobaoOpener
import com.tordavel.cart.CartHome
import com.tordavel.data.Cart

/**
 * Opens a cart row's item through its platform's opener (item/click with the item id). Without
 * the platform's app, a toast asks to install it, as the item popup does.
 */
class CartClickListener(val cart: Cart, val adapter: CartHome.CartAdapter) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = adapter.fragment.requireActivity()
        when (cart.type) {
            "taobao" -> TaobaoOpener.INSTANCE.openByQuery(activity, cart.item_id, false) {
                Toast.makeText(activity, "请安装淘宝APP！", Toast.LENGTH_LONG).show()
            }
            "jingdong" -> JingdongLauncher.shared.queryAndOpen(activity, cart.item_id, false) {
                Toast.makeText(activity, "请安装京东APP！", Toast.LENGTH_LONG).show()
            }
            "pinduoduo" -> PinduoduoOpener.INSTANCE.openByQuery(activity, cart.item_id, false) {
                Toast.makeText(activity, "请安装拼多多APP！", Toast.LENGTH_LONG).show()
            }
        }
    }
}
