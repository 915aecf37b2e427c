/*
 * Gson target for cart/list results; carts defaults to an empty mutable list.
 */
package com.tordavel.data

data class ApiResultCartList(
    var carts: MutableList<Cart> = mutableListOf()
)
