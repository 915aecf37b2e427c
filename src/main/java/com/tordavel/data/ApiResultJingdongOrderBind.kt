/*
 * Order bind result whose only field, placehoder, is nullable and defaults to null.
 */
package com.tordavel.data

data class ApiResultJingdongOrderBind(
    val placehoder: String? = null,
)
