package com.tordavel.data

// Taobao Top Category List API Result Entities

data class ApiResultTaobaoTopCategoryList(
        val categories: List<TaobaoTopCategory> = emptyList()
)
