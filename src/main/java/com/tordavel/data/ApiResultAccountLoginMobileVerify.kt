/*
 * Login verify result: interval defaults to zero and mobileVerifyCode to an empty string.
 */
package com.tordavel.data

data class ApiResultAccountLoginMobileVerify(
    val interval: Int = 0,
    val mobileVerifyCode: String = "",
)
