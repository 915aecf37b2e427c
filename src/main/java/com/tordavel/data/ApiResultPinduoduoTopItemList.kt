/*
 * Holds a list of Pinduoduo items, which defaults to empty when none are supplied.
 */
package com.tordavel.data

data class ApiResultPinduoduoTopItemList(
    val items: List<PinduoduoItem> = emptyList()
)
