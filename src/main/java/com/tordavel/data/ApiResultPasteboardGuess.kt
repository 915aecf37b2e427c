/*
 * Pairs a required type string with optional Taobao, Jingdong and Pinduoduo items, each null
 * unless given.
 */
package com.tordavel.data

data class ApiResultPasteboardGuess(
    val type: String,

    val taobaoItem: TaobaoItem? = null,

    val jingdongItem: JingdongItem? = null,

    val pinduoduoItem: PinduoduoItem? = null
)
