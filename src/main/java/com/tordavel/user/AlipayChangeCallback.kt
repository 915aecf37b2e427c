/*
 * Handles the two outcomes of the Alipay account change request sent by
 * UserTransfer.changeAlipayAccount: kind 0 shows the given string as a long toast, and kind 1
 * parses it, stores the returned profile and redraws the fragment's Alipay panels. Any other kind
 * does nothing, and target must be a UserTransfer and value a String or the casts throw.
 */
package com.tordavel.user

import android.widget.Toast
import com.tordavel.data.ApiResultAccountAlipayChange
import com.tordavel.data.User
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

class AlipayChangeCallback(private val kind: Int, private val target: Any?) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // 回调：失败
                val jsonString = value as String
                Toast.makeText((target as UserTransfer).activity, jsonString, Toast.LENGTH_LONG).show()
            }
            1 -> {
                // 回调：成功
                val jsonString = value as String
                try {
                    val gson = Gson()
                    val alipayChangeResult = gson.fromJson(jsonString, ApiResultAccountAlipayChange::class.java)
                    // The profile is stored before bindAlipayInfo because that method reads
                    // User.shared.profile, not the parsed result.
                    User.shared.profile = alipayChangeResult.profile

                    val parentFragment = target as UserTransfer
                    parentFragment.bindAlipayInfo()
                }
                catch (e: JsonSyntaxException) {
                    Toast.makeText((target as UserTransfer).activity, "API的JSON格式错误", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
