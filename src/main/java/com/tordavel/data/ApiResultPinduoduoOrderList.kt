/*
 * Pairs a required user profile with Pinduoduo orders; orders is a var, so it can be reassigned,
 * and it starts empty by default.
 */
package com.tordavel.data

data class ApiResultPinduoduoOrderList(
    val profile: UserProfile,

    var orders: List<PinduoduoOrder> = emptyList()
)
