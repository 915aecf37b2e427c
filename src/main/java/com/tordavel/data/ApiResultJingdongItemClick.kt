/*
 * Item click result whose item is nullable and defaults to null.
 */
package com.tordavel.data

data class ApiResultJingdongItemClick(
    val item: JingdongItem? = null,
)
