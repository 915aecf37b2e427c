/*
 * Result holder with a single nullable string field that defaults to null.
 */
package com.tordavel.data

data class ApiResultCartAdd(
    val placehoder: String? = null
)
