package com.tordavel.data

//Transfer Add API Result Entities
data class ApiResultTransferAdd (
        val placehoder: String?=null
)
