/*
 * Holds one batch of Taobao search items, plus whether more remain.
 */
package com.tordavel.data

/**
 * items defaults to empty, but has_more must always be supplied.
 */
data class ApiResultTaobaoSearch(
        val items: List<TaobaoItem> = emptyList(),
        val has_more: Boolean
)
