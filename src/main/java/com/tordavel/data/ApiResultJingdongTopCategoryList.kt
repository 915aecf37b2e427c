/*
 * Top category result whose categories default to an empty list.
 */
package com.tordavel.data

data class ApiResultJingdongTopCategoryList(
    val categories: List<JingdongTopCategory> = emptyList(),
)
