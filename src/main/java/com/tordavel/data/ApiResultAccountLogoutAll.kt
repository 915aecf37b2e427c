/*
 * Has the same single-string shape as the logout result, empty by default.
 */
package com.tordavel.data

data class ApiResultAccountLogoutAll(
    val result: String = "",
)
