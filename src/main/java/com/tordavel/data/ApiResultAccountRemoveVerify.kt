/*
 * Has the same interval and mobileVerifyCode shape and defaults as the login verify result.
 */
package com.tordavel.data

data class ApiResultAccountRemoveVerify(
    val interval: Int = 0,
    val mobileVerifyCode: String = "",
)
