package com.tordavel.data

// Taobao Top Item List API Result Entities

data class ApiResultTaobaoTopItemList(
        val items: List<TaobaoItem> = emptyList()
)
