/*
 * Wraps a GlobalConfig that Gson reads from the JSON key "config".
 */
package com.tordavel.data

import com.google.gson.annotations.SerializedName

data class ApiResultGetConfig(
    @SerializedName("config") var config: GlobalConfig,
)
