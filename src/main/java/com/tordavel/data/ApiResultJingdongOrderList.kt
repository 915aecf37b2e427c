/*
 * Pairs a UserProfile with a reassignable orders list that defaults to empty.
 */
package com.tordavel.data

data class ApiResultJingdongOrderList(
    val profile: UserProfile,
    var orders: List<JingdongOrder> = emptyList(),
)
