/*
 * Result wrapper that carries only the UserProfile for the login response.
 */
package com.tordavel.data

data class ApiResultAccountLogin(
    val profile: UserProfile,
)
