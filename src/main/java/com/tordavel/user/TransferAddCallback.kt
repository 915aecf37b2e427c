/*
 * Handles the two outcomes of the transfer/add request sent by UserTransfer.submitTransfer: kind 0
 * shows the given string as a long toast, and kind 1 parses it and, on valid JSON, reloads the
 * transfer list. Malformed JSON shows a fixed error toast instead.
 */
package com.tordavel.user

import android.widget.Toast
import com.tordavel.data.ApiResultTransferAdd
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

class TransferAddCallback(private val kind: Int, private val target: Any?) : (Any?) -> Unit {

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
                    val transferAddResult = gson.fromJson(jsonString, ApiResultTransferAdd::class.java)

                    val parentFragment = target as UserTransfer
                    // Nothing from the parsed result is kept; the new entry and balance reach the
                    // screen through the follow-up transfer/list request.
                    parentFragment.loadTransferList()
                }
                catch (e: JsonSyntaxException) {
                    Toast.makeText((target as UserTransfer).activity, "API的JSON格式错误", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
