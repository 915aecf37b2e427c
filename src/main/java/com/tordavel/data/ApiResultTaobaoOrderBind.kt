/*
 * Carries only the nullable placehoder string, which defaults to null.
 */
package com.tordavel.data

data class ApiResultTaobaoOrderBind(
    val placehoder: String? = null
)
