/*
 * Shows a screen for withdrawing cashback to an Alipay account, switching between a panel for
 * editing the account and a panel for requesting a transfer, above a list of past transfers. Each
 * server call goes through ApiRequester with a pair of callback objects of kind 0 and kind 1 that
 * hold this fragment. Those callbacks write their results into User.shared and then call back into
 * bindAlipayInfo, loadTransferList or the adapter. The adapter reads User.shared.transfers
 * directly, so any change to that list must be followed by a notify call.
 */
package com.tordavel.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.jingdong.ApiRequester
import app.jingdong.ViewIds
import app.util.prettyDateTimeString
import com.tordavel.R
import com.tordavel.data.Config
import com.tordavel.data.User
import org.json.JSONObject

// 提现
class UserTransfer : Fragment() {

    /**
     * Renders rows straight from User.shared.transfers, so its count and contents follow whatever
     * list is stored there.
     */
    class TransferAdapter(val parentFragment: UserTransfer) : RecyclerView.Adapter<TransferAdapter.TransferViewHolder>() {

        class TransferViewHolder(val item: View) : RecyclerView.ViewHolder(item) {}

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransferViewHolder {
            // Inflated with attachToRoot false because RecyclerView adds the row view itself.
            val v = LayoutInflater.from(parent.context).inflate(R.layout.fragment_user_transfer_list_item, parent, false)
            return TransferViewHolder(v)
        }

        override fun onBindViewHolder(holder: TransferViewHolder, position: Int) {
            val transfer = User.shared.transfers[position]
            holder.item.findViewById<TextView>(R.id.user_transfer_list_item_time).text = transfer.created_at.prettyDateTimeString()
            // Null account or name become empty; the name is shown in parentheses only when
            // non-empty, e.g. "a@b" with no name gives "支付宝账号：a@b".
            val account = transfer.alipayAccount ?: ""
            val name = transfer.alipayRealName ?: ""
            if (name.isNotEmpty()) {
                holder.item.findViewById<TextView>(R.id.user_transfer_list_item_alipay).text = "支付宝账号：${account}(${name})"
            }
            else {
                holder.item.findViewById<TextView>(R.id.user_transfer_list_item_alipay).text = "支付宝账号：${account}"
            }
            // The amount is shown with two decimals, e.g. 5.5 becomes "¥5.50".
            holder.item.findViewById<TextView>(R.id.user_transfer_list_item_amount).text = "¥${String.format("%.2f", transfer.amount)}"
            // Status precedence: a transfer time means completed, otherwise an error text means
            // failed, otherwise the entry is queued. Colors follow the status: completed uses
            // normal status text and a red amount, failed greys both, queued uses dark blue status
            // and a red amount.
            if (transfer.transferTime != null) {
                holder.item.findViewById<TextView>(R.id.user_transfer_list_item_status).text = transfer.transferTime?.prettyDateTimeString("yyyy-MM-dd") + "转账完成"
                // The colors need the fragment attached to a context, since the !! throws when it
                // is null.
                holder.item.findViewById<TextView>(R.id.user_transfer_list_item_status).setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorText))
                holder.item.findViewById<TextView>(R.id.user_transfer_list_item_amount).setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorRed))
            }
            else if (transfer.transferError != null) {
                holder.item.findViewById<TextView>(R.id.user_transfer_list_item_status).text = transfer.transferError
                holder.item.findViewById<TextView>(R.id.user_transfer_list_item_status).setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorLightGray))
                holder.item.findViewById<TextView>(R.id.user_transfer_list_item_amount).setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorLightGray))
            }
            else {
                holder.item.findViewById<TextView>(R.id.user_transfer_list_item_status).text = "排队等待"
                holder.item.findViewById<TextView>(R.id.user_transfer_list_item_status).setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorBlueDark))
                holder.item.findViewById<TextView>(R.id.user_transfer_list_item_amount).setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorRed))
            }
        }

        override fun getItemCount(): Int {
            return User.shared.transfers.size
        }
    }

    /**
     * Assigned in onViewCreated before the first list load, because TransferListCallback calls
     * notifyDataSetChanged on it.
     */
    lateinit var recyclerViewAdapter: TransferAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Hides the host's support action bar; the cast requires the host to be an
        // AppCompatActivity.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.hide()
        return inflater.inflate(R.layout.fragment_user_transfer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fills the {MIN} placeholder in the header with the configured minimum, e.g. 10 becomes
        // "10.00".
        requireView().findViewById<TextView>(ViewIds.user_transfer_header_text).text = requireView().findViewById<TextView>(ViewIds.user_transfer_header_text).text.toString().replace("{MIN}", String.format("%.2f", Config.shared.config.transferMinimum))

        // Chooses the panel from the profile already held in User.shared, before the fresh list
        // request returns.
        bindAlipayInfo()
        requireView().findViewById<Button>(ViewIds.user_transfer_alipay_update).setOnClickListener {
            // 更新支付宝账号
            val account = requireView().findViewById<EditText>(ViewIds.user_transfer_alipay_account).text.toString().trim()
            // An account that is blank after trimming is ignored; the real name may be empty and
            // is still sent.
            if (account.isNotEmpty()) {
                val realName = requireView().findViewById<EditText>(ViewIds.user_transfer_alipay_realname).text.toString().trim()
                changeAlipayAccount(account, realName)
            }
        }

        // The adapter is created and attached before loadTransferList below, so the success
        // callback never finds the lateinit field unset.
        recyclerViewAdapter = TransferAdapter(this)
        requireView().findViewById<RecyclerView>(ViewIds.user_transfer_recyclerview).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = recyclerViewAdapter
        }
        requireView().findViewById<RecyclerView>(ViewIds.user_transfer_recyclerview).addItemDecoration(DividerItemDecoration(requireView().findViewById<RecyclerView>(ViewIds.user_transfer_recyclerview).context, DividerItemDecoration.VERTICAL))

        // Pull-to-refresh reruns the same list request, and its success callback stops the
        // spinner.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.user_transfer_swiperefresh)?.setOnRefreshListener {
            loadTransferList()
        }

        loadTransferList()
    }

    /**
     * Posts an empty body; on success the callback replaces both the profile and the transfer
     * list.
     */
    fun loadTransferList() {
        val apiRequester = ApiRequester()
        apiRequester.post("transfer/list", JSONObject(), TransferListCallback(0, this), TransferListCallback(1, this))
    }

    /**
     * Cached copies of the profile's Alipay fields, rewritten on every bindAlipayInfo call with
     * null turned into an empty string.
     */
    var alipayAccount = ""
    var alipayRealName = ""
    /**
     * Called on view creation and by both the account-change and the list callbacks after they
     * update User.shared.profile. It pre-fills the edit fields and shows exactly one of the two
     * panels depending on whether an account is set.
     */
    fun bindAlipayInfo() {
        alipayAccount = User.shared.profile.alipayAccount ?: ""
        alipayRealName = User.shared.profile.alipayRealName ?: ""
        requireView().findViewById<EditText>(ViewIds.user_transfer_alipay_account).setText(alipayAccount)
        requireView().findViewById<EditText>(ViewIds.user_transfer_alipay_realname).setText(alipayRealName)

        if (alipayAccount.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(ViewIds.user_transfer_alipay_layout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.user_transfer_request_layout).visibility = View.VISIBLE
            if (alipayRealName.isNotEmpty()) {
                requireView().findViewById<TextView>(ViewIds.user_transfer_request_alipay).text = "支付宝账号：${alipayAccount}($alipayRealName)"
            }
            else {
                requireView().findViewById<TextView>(ViewIds.user_transfer_request_alipay).text = "支付宝账号：$alipayAccount"
            }
            // Example: 12.3 ready and 50 transferred gives "可提现金额：12.30元 / 累计提现50.00元"; the total
            // part is left out when nothing has been transferred.
            var distribution = "可提现金额：${String.format("%.2f", User.shared.profile.cashbackReady)}元"
            if (User.shared.profile.cashbackTransferred > 0) distribution += " / 累计提现${String.format("%.2f", User.shared.profile.cashbackTransferred)}元"
            requireView().findViewById<TextView>(ViewIds.user_transfer_request_cashback).text = distribution

            // setOnClickListener replaces any earlier listener, so rebinding never stacks
            // handlers.
            requireView().findViewById<Button>(ViewIds.user_transfer_request_alipay_change).setOnClickListener {
                // Only swaps the panels back to editing; no request is made until the update
                // button is pressed.
                requireView().findViewById<LinearLayout>(ViewIds.user_transfer_alipay_layout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.user_transfer_request_layout).visibility = View.GONE
            }

            requireView().findViewById<Button>(ViewIds.user_transfer_request).setOnClickListener {
                submitTransfer()
            }
        }
        else {
            // With no account on file, only the editing panel is shown and no transfer can be
            // requested.
            requireView().findViewById<LinearLayout>(ViewIds.user_transfer_alipay_layout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.user_transfer_request_layout).visibility = View.GONE
        }
    }

    /**
     * The parameters shadow the cached fields of the same names and do not update them; the
     * success callback stores the returned profile and rebinds, which does.
     */
    fun changeAlipayAccount(alipayAccount: String, alipayRealName: String) {
        val requestParameters = JSONObject()
        requestParameters.put("alipayAccount", alipayAccount)
        requestParameters.put("alipayRealName", alipayRealName)
        val api = ApiRequester()
        api.post("account/alipay/change", requestParameters, AlipayChangeCallback(0, this), AlipayChangeCallback(1, this))
    }

    fun submitTransfer() {
        // Compares the balance held in User.shared with the configured minimum; the strict
        // less-than lets an equal amount through, e.g. 8.00 against 10.00 shows the dialog.
        if (User.shared.profile.cashbackReady < Config.shared.config.transferMinimum) {
            AlertDialog.Builder(activity as AppCompatActivity).apply {
                setTitle("金额不足")
                setMessage("可提现金额不到" + String.format("%.2f", Config.shared.config.transferMinimum) + "元！")
                setPositiveButton(android.R.string.ok, null)
            }.show()
        }
        else {
            // The request body is empty, so no amount is sent with the transfer request.
            val requestParameters = JSONObject()
            val apiRequester = ApiRequester()
            // On success the callback reloads the list, which is what refreshes the balance and
            // history shown here.
            apiRequester.post("transfer/add", requestParameters, TransferAddCallback(0, this), TransferAddCallback(1, this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }
}
