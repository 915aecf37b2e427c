/*
 * Wraps at most one Pinduoduo item, which stays null when none is supplied.
 */
package com.tordavel.data

data class ApiResultPinduoduoItemClick(
    val item: PinduoduoItem? = null
)
