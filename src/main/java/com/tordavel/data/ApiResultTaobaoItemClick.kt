/*
 * Wraps at most one Taobao item, which stays null when none is supplied.
 */
package com.tordavel.data

data class ApiResultTaobaoItemClick(
    val item: TaobaoItem? = null
)
