/*
 * Pairs a required user profile with Taobao orders; orders is a var, so it can be reassigned, and
 * it starts empty by default.
 */
package com.tordavel.data

data class ApiResultTaobaoOrderList(
    val profile: UserProfile,

    var orders: List<TaobaoOrder> = emptyList()
)
