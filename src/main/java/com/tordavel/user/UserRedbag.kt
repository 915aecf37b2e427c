/*
 * Shows the user's redbag list and a form for naming a referrer by mobile number. onViewCreated
 * fills in the header count, sets whether the referrer form is shown, wires the submit button and
 * pull-to-refresh, then starts loadRedbags. loadRedbags stores the returned profile and redbags in
 * User.shared, and refreshReferrerView and the adapter then read that shared state rather than
 * keeping their own copies. submitReferrer sends the number, turns known server error codes into
 * dialogs, and on success stores the new profile so the form can hide itself.
 */
package com.tordavel.user

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.squareup.picasso.Picasso
import app.jingdong.ApiRequester
import app.jingdong.ViewIds
import common.ui.view.keyboard.hideKeyboard
import com.tordavel.R
import com.tordavel.data.ApiResultAccountReferrerChange
import com.tordavel.data.ApiResultRedbagList
import com.tordavel.data.Config
import com.tordavel.data.User
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class UserRedbag: Fragment() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Hides the soft keyboard opened for the referrer field when the screen's view is torn down.
    requireView().findViewById<EditText>(ViewIds.user_redbag_referrer).hideKeyboard()
  }

  /**
   * Casts the host to AppCompatActivity to hide its action bar, so a different host type throws
   * here. The layout is inflated with attachToRoot false because the fragment manager attaches it.
   */
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?): View
  {
    (activity as AppCompatActivity).supportActionBar?.hide()
    return inflater.inflate(R.layout.fragment_user_redbag, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Swaps the "{COUNT}" placeholder in the layout's text for the configured count, so a text
    // "get {COUNT} redbags" with a count of 5 becomes "get 5 redbags". The text is freshly
    // inflated each time, so the swap never runs twice on the same string.
    requireView().findViewById<TextView>(ViewIds.user_redbag_header_text).apply {
      text =
        this@apply.text.toString().replace(
          "{COUNT}",
          Config.shared.config.referrerRedbagCount.toString())
    }

    // Runs before any request, so the form first reflects whatever profile User.shared already
    // holds.
    this.refreshReferrerView()

    requireView().findViewById<Button>(ViewIds.user_redbag_referrer_submit).setOnClickListener {
      requireView().findViewById<EditText>(ViewIds.user_redbag_referrer).also { editText ->
        val mobileNumber = editText.text.toString().trim()
        // Blank or whitespace-only input sends nothing and shows no message.
        if (mobileNumber.isNotEmpty()) {
          submitReferrer(mobileNumber)
        }
      }
    }

    // Must be assigned before loadRedbags runs, because its success callback calls
    // notifyDataSetChanged on this lateinit field.
    this.recyclerViewAdapter = RedbagAdapter(this)
    requireView().findViewById<RecyclerView>(ViewIds.user_redbag_recyclerview).apply {
      setHasFixedSize(true)
      layoutManager = LinearLayoutManager(activity)
      adapter = recyclerViewAdapter
      addItemDecoration(
        DividerItemDecoration(
          this.context,
          DividerItemDecoration.VERTICAL))

      requireView().findViewById<SwipeRefreshLayout>(ViewIds.user_redbag_swiperefresh)?.also {
        // A pull reruns the same load, and both of its callbacks stop the spinner again.
        it.setOnRefreshListener { loadRedbags() }
      }
    }
    // Nothing sets isRefreshing to true here, so this first load shows no spinner.
    this.loadRedbags()
  }

  //加载红包列表并更新界面
  private fun loadRedbags() {
    // The list request carries an empty body.
    val jsonObject = JSONObject()
    ApiRequester().post("redbag/list", jsonObject,
      { errmsg ->
        view?.findViewById<SwipeRefreshLayout>(ViewIds.user_redbag_swiperefresh)?.isRefreshing = false
        // Once the fragment is detached there is no context for a toast, so the callback just
        // returns.
        if (activity == null) return@post Unit
        Toast
          .makeText(
            activity,
            errmsg,
            Toast.LENGTH_LONG)
          .show()
      },
      { response ->
        try {
          Gson().fromJson(
            response,
            ApiResultRedbagList::class.java
          ).also {
            // The profile and redbags are stored before the referrer view and list refresh, so
            // both read the new data. A JsonSyntaxException thrown here skips all of this; the
            // catch only stops the spinner and shows the toast.
            User.shared.profile = it!!.profile
            User.shared.redbags = it.redbags
          }
          this.refreshReferrerView()
          // Rebinds every row from the redbags just stored in User.shared.
          this.recyclerViewAdapter.notifyDataSetChanged()
          // view is null once the screen is left before the answer.
          view?.findViewById<SwipeRefreshLayout>(ViewIds.user_redbag_swiperefresh)?.also {
            it.isRefreshing = false
          }
        }
        catch (ex: JsonSyntaxException) {
          view?.findViewById<SwipeRefreshLayout>(ViewIds.user_redbag_swiperefresh)?.isRefreshing = false
          if (activity == null) return@post Unit
          Toast
            .makeText(
              activity,
              "API的JSON格式错误",
              Toast.LENGTH_LONG)
            .show()
        }
      })
  }

  private fun refreshReferrerView() {
    view?.findViewById<LinearLayout>(ViewIds.user_redbag_referrer_layout)?.apply {
      // Shows the form only while the profile has no referrer. It does nothing once the view is
      // gone.
      this.visibility = if (User.shared.profile.hasReferrer) View.GONE else View.VISIBLE
    }
  }

  private fun submitReferrer(mobileNumber: String) {
    val jsonObject = JSONObject()
    jsonObject.put("referrerMobileNumber", mobileNumber)

    ApiRequester().post("account/referrer/change", jsonObject,
      { errmsg ->
        // A screen left before the answer shows nothing.
        if (activity == null) return@post Unit
        // Each of the four known codes gets its own dialog whose OK button only dismisses it. Any
        // other message is shown as a toast, word for word.
        when (errmsg) {
          "REFERRER_ALREADY_SET" ->
            AlertDialog
              .Builder(activity as AppCompatActivity)
              .setTitle("推荐人已经设置过了")
              .setMessage("不能多次设置！")
              .setPositiveButton(getString(android.R.string.ok), null)
              .show()
          "REFERRER_USER_NOT_FOUND" ->
            AlertDialog
              .Builder(activity as AppCompatActivity)
              .setTitle("推荐人没有找到")
              .setMessage("推荐人手机号不存在，请检查号码。")
              .setPositiveButton(getString(android.R.string.ok), null)
              .show()
          "REFERRER_USER_IS_MYSELF" ->
            AlertDialog
              .Builder(activity as AppCompatActivity)
              .setTitle("推荐人是自己")
              .setMessage("自己推荐自己不行的哦！")
              .setPositiveButton(getString(android.R.string.ok), null)
              .show()
          "REFERRER_ANCESTOR_IS_MYSELF" ->
            AlertDialog
              .Builder(activity as AppCompatActivity)
              .setTitle("推荐人的推荐人是自己")
              .setMessage("不能循环推荐哦！")
              .setPositiveButton(getString(android.R.string.ok), null)
              .show()
          else ->
            Toast
              .makeText(
                activity,
                errmsg,
                Toast.LENGTH_LONG)
              .show()
        }
      },
      { response ->
        try {
          Gson().fromJson(
            response,
            ApiResultAccountReferrerChange::class.java
          ).also {
            // Only the profile is replaced, and the redbag list is not reloaded.
            // refreshReferrerView then hides the form if hasReferrer is now true.
            User.shared.profile = it!!.profile
          }
          this.refreshReferrerView()
        }
        catch (ex: JsonSyntaxException) {
          if (activity == null) return@post Unit
          Toast
            .makeText(
              activity,
              "API的JSON格式错误",
              Toast.LENGTH_LONG)
            .show()
        }
      })
  }

  /**
   * Set in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var recyclerViewAdapter: RedbagAdapter

  /**
   * Keeps no list of its own. The item count and each bind read User.shared.redbags directly, so
   * every change to that list must be followed by a notify call, as loadRedbags does.
   */
  private class RedbagAdapter(
    private val parentFragment: UserRedbag
  ) : RecyclerView.Adapter<RedbagAdapter.RedbagViewHolder>()
  {
    override fun onBindViewHolder(holder: RedbagViewHolder, position: Int) {
      val redbag = User.shared.redbags[position]
      // Picasso fetches the image in the background and sets it on the ImageView when it arrives.
      // No callback is passed.
      Picasso.get().load(redbag.image).into(holder.item.findViewById<ImageView>(R.id.user_redbag_item_image), null)
      holder.item.findViewById<TextView>(R.id.user_redbag_item_title).text = redbag.title
      holder.item.findViewById<TextView>(R.id.user_redbag_item_content).text = redbag.content
      // The labelled block sets the expiry line. An expire_time that parses and is still in the
      // future shows "有效期至" plus the time, one already past clears the line, and one that fails to
      // parse is shown as its raw text.
      run setExpireText@ { redbag.expire_time?.also { expireTimeText ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          try {
            val expireTime =
              ZonedDateTime.parse(expireTimeText, DateTimeFormatter.ISO_ZONED_DATE_TIME)
            holder.item.findViewById<TextView>(R.id.user_redbag_item_expire).text =
              if (expireTime > ZonedDateTime.now())
                "有效期至${expireTime.format(
                  DateTimeFormatter
                    .ofPattern("yyyy-MM-dd HH:mm:ss")
                    .withZone(ZoneId.systemDefault()))}"
              else null
            // Skips the raw-text fallback below. A parse exception falls through to it instead.
            return@setExpireText
          }
          catch (ex: DateTimeParseException) { /*ignore*/ }
        }
        else {
          try {
            val expireTime = org.threeten.bp.ZonedDateTime.parse(expireTimeText, org.threeten.bp.format.DateTimeFormatter.ISO_ZONED_DATE_TIME)
            holder.item.findViewById<TextView>(R.id.user_redbag_item_expire).text =
              if (expireTime > org.threeten.bp.ZonedDateTime.now())
                "有效期至${expireTime.format(
                  org.threeten.bp.format.DateTimeFormatter
                    .ofPattern("yyyy-MM-dd HH:mm:ss")
                    .withZone(org.threeten.bp.ZoneId.systemDefault()))}"
              else null
            return@setExpireText
          }
          catch (ex: org.threeten.bp.format.DateTimeParseException) { /*ignore*/ }
        }
        // Reached only when parsing failed on either branch.
        holder.item.findViewById<TextView>(R.id.user_redbag_item_expire).text = expireTimeText
      }
      } ?: run {
        // Runs only when expire_time is null. The clear is needed because holders are reused, and
        // without it a recycled row would keep the previous redbag's expiry.
        holder.item.findViewById<TextView>(R.id.user_redbag_item_expire).text = null
      }
      // The colour is set on every bind. context!! throws if a bind happens while the fragment is
      // detached.
      holder.item.findViewById<TextView>(R.id.user_redbag_item_expire).setTextColor(
        ContextCompat.getColor(this.parentFragment.context!!, R.color.colorRed))
    }

    /**
     * attachToRoot is false because the RecyclerView adds each item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
      = RedbagViewHolder(LayoutInflater
        .from(parent.context)
        .inflate(R.layout.fragment_user_redbag_list_item, parent, false))

    override fun getItemCount() = User.shared.redbags.size

    /**
     * Keeps only the root view, so every bind looks up its child views again with findViewById.
     */
    class RedbagViewHolder(val item: View) : RecyclerView.ViewHolder(item)
  }
}
