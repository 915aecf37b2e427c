/*
 * Result wrapper that carries only a UserProfile for the Alipay change call.
 */
package com.tordavel.data

data class ApiResultAccountAlipayChange(
    val profile: UserProfile,
)
