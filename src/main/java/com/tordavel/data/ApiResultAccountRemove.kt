/*
 * Account removal result that holds one result string, empty by default.
 */
package com.tordavel.data

data class ApiResultAccountRemove(
    val result: String = "",
)
