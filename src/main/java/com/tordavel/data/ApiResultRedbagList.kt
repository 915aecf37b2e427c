/*
 * Pairs a required user profile with a Redbag list that is reassignable and empty by default.
 */
package com.tordavel.data

data class ApiResultRedbagList(
    val profile: UserProfile,

    var redbags: List<Redbag> = emptyList()
)
