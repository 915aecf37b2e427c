/*
 * Holds a list of Jingdong items, which defaults to empty when none are supplied.
 */
package com.tordavel.data

data class ApiResultJingdongTopItemList(
    val items: List<JingdongItem> = emptyList()
)
