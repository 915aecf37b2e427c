package com.tordavel.data

//Transfer List API Result Entities
data class ApiResultTransferList (
        val profile: UserProfile,
        var transfers: List<Transfer> = listOf()
)
