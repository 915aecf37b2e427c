/*
 * Logout result that holds a single result string, empty by default.
 */
package com.tordavel.data

data class ApiResultAccountLogout(
    val result: String = "",
)
