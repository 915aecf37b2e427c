/*
 * Holds Pinduoduo items, empty by default, and a has_more flag that has no default and so must
 * always be given.
 */
package com.tordavel.data

data class ApiResultPinduoduoSearch(
    val items: List<PinduoduoItem> = emptyList(),

    val has_more: Boolean
)
