/*
 * Referrer change result that carries only the returned UserProfile.
 */
package com.tordavel.data

data class ApiResultAccountReferrerChange(
    val profile: UserProfile,
)
