/*
 * One cart entry; type and item_id identify it to cart/remove, and the amounts default to zero.
 */
package com.tordavel.data

class Cart {
    var type = ""
    var item_id = ""
    var title = ""
    var image = ""
    var seller_name = ""
    var price = 0F
    var coupon_amount = 0F
    var cashback_amount = 0F
}
