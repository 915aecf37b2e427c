/*
 * Handles the two outcomes of the transfer/list request sent by UserTransfer.loadTransferList:
 * kind 0 shows the given string as a long toast, and kind 1 replaces the shared profile and
 * transfer list, then refreshes the fragment. The refresh covers the Alipay panels, the transfer
 * rows and the pull-to-refresh spinner.
 */
package com.tordavel.user

import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.jingdong.ViewIds
import com.tordavel.data.ApiResultTransferList
import com.tordavel.data.User
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

class TransferListCallback(private val kind: Int, private val target: Any?) : (Any?) -> Unit {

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
                    val transferListResult = gson.fromJson(jsonString, ApiResultTransferList::class.java)
                    User.shared.profile = transferListResult.profile
                    // Both shared fields are written before the fragment is touched, since
                    // bindAlipayInfo and the adapter read User.shared directly.
                    User.shared.transfers = transferListResult.transfers

                    val parentFragment = target as UserTransfer
                    parentFragment.bindAlipayInfo()
                    // The adapter keeps no copy of the list, so it must be told the whole data set
                    // changed after the list is replaced.
                    parentFragment.recyclerViewAdapter.notifyDataSetChanged()
                    // Ends the pull-to-refresh spinner started by a swipe; the safe call skips
                    // this when the layout has no such view.
                    parentFragment.requireView().findViewById<SwipeRefreshLayout>(ViewIds.user_transfer_swiperefresh)?.isRefreshing = false
                }
                catch (e: JsonSyntaxException) {
                    Toast.makeText((target as UserTransfer).activity, "API的JSON格式错误", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
