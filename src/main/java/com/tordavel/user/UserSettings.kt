/*
 * Shows the account settings list and runs the actions it offers: log out, log out on all devices,
 * and go to account removal. UserSettingsAdapter binds four fixed rows and hands each row's click
 * listener the adapter, whose fragment field points back here. The companion functions are the
 * public way into the private logout, logoutAll and navigateToUserRemove. Each logout posts an
 * empty JSON body with two callback objects of one class, one for a failure message and one for
 * response data. Both callback classes clear the user prefs through MainActivity on every outcome
 * and return to user home only while the fragment is still added.
 */
package com.tordavel.user

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.jingdong.ApiRequester
import app.jingdong.ViewIds
import app.user.click.LogoutAllDevicesClickListener
import app.user.click.LogoutClickListener
import app.user.click.SettingsClickListener
import app.user.click.TmallOpenClickListener
import app.util.navController

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tordavel.MainActivity
import com.tordavel.R
import com.tordavel.data.ApiResultAccountLogout
import com.tordavel.data.ApiResultAccountLogoutAll

import org.json.JSONObject

class UserSettings : Fragment() {
    /**
     * Assigned in onViewCreated. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerViewAdapter: UserSettingsAdapter
    // selector 0 handles a failure message, 1 handles the response data
    private class UserSettingsLogoutCallback(selector: Int, target: Any) : (Any?) -> Unit {
        /**
         * mainActivity below is computed from the constructor argument. A fragment that is not
         * attached to a MainActivity therefore makes construction throw inside logout, before any
         * request is sent.
         */
        private val selector: Int
        private val target: Any?
        // Taken at the tap: the answer may come after the user has left this screen.
        private val mainActivity = (target as UserSettings).activity as MainActivity

        override operator fun invoke(value: Any?) {
            // Every outcome clears user prefs and navigates to user home (unless the user has left
            // this screen): a failure message, a parsed response, or malformed JSON. The device
            // therefore ends up logged out locally even when the server call fails.
            if (selector == 0) {
                val failureMessage = value as String
                Toast.makeText(mainActivity, failureMessage, Toast.LENGTH_LONG).show()
                mainActivity.clearUserPrefs()
                val userSettings = target as UserSettings
                // A screen left before the answer is not navigated from.
                if (userSettings.isAdded) navController(userSettings).navigate(
                    R.id.action_userSettings_to_userHome,
                    null
                )
            } else {
                val jsonString = value as String
                val gson = Gson()
                try {
                    // Parsing here decides only whether the catch runs. Both paths then clear the
                    // prefs and navigate in the same way.
                    val apiResultAccountLogout: ApiResultAccountLogout =
                        gson.fromJson<ApiResultAccountLogout>(
                            jsonString,
                            ApiResultAccountLogout::class.java
                        )
                    mainActivity.clearUserPrefs()
                    val userSettings = target as UserSettings
                    if (userSettings.isAdded) navController(userSettings).navigate(
                        R.id.action_userSettings_to_userHome,
                        null
                    )
                } catch (e: JsonSyntaxException) {
                    // Unlike UserRemove, a malformed reply still ends with the prefs cleared and
                    // the user sent home.
                    Toast.makeText(
                        mainActivity,
                        "API的JSON格式错误",
                        Toast.LENGTH_LONG
                    ).show()
                    mainActivity.clearUserPrefs()
                    val userSettings = target as UserSettings
                    if (userSettings.isAdded) navController(userSettings).navigate(
                        R.id.action_userSettings_to_userHome,
                        null
                    )
                }
            }
        }

        init {
            this.target = target
            this.selector = selector
        }
    }

    /**
     * Each call builds a fresh ApiRequester and fresh callbacks. Two taps send two requests, and
     * each answer clears the prefs again.
     */
    private fun logout() {
        val params = JSONObject()
        val apiRequester = ApiRequester()
        apiRequester.post(
            "account/logout",
            params,
            UserSettingsLogoutCallback(0, this),
            UserSettingsLogoutCallback(1, this)
        )
    }

    // selector 0 handles a failure message, 1 handles the response data
    private class UserSettingsLogoutAllCallback(selector: Int, target: Any) : (Any?) -> Unit {
        /**
         * Same construction rule as in UserSettingsLogoutCallback: the MainActivity cast runs when
         * logoutAll builds the callbacks.
         */
        private val selector: Int
        private val target: Any?
        // Taken at the tap: the answer may come after the user has left this screen.
        private val mainActivity = (target as UserSettings).activity as MainActivity

        override operator fun invoke(value: Any?) {
            // Each outcome is handled as in the single-device logout callback, differing only in
            // the response class that Gson parses.
            if (selector == 0) {
                val failureMessage = value as String
                Toast.makeText(mainActivity, failureMessage, Toast.LENGTH_LONG).show()
                mainActivity.clearUserPrefs()
                val userSettings = target as UserSettings
                // A screen left before the answer is not navigated from.
                if (userSettings.isAdded) navController(userSettings).navigate(
                    R.id.action_userSettings_to_userHome,
                    null
                )
            } else {
                val jsonString = value as String
                val gson = Gson()
                try {
                    val apiResultAccountLogoutAll: ApiResultAccountLogoutAll =
                        gson.fromJson<ApiResultAccountLogoutAll>(
                            jsonString,
                            ApiResultAccountLogoutAll::class.java
                        )
                    mainActivity.clearUserPrefs()
                    val userSettings = target as UserSettings
                    if (userSettings.isAdded) navController(userSettings).navigate(
                        R.id.action_userSettings_to_userHome,
                        null
                    )
                } catch (e: JsonSyntaxException) {
                    Toast.makeText(
                        mainActivity,
                        "API的JSON格式错误",
                        Toast.LENGTH_LONG
                    ).show()
                    mainActivity.clearUserPrefs()
                    val userSettings = target as UserSettings
                    if (userSettings.isAdded) navController(userSettings).navigate(
                        R.id.action_userSettings_to_userHome,
                        null
                    )
                }
            }
        }

        init {
            this.target = target
            this.selector = selector
        }
    }

    /**
     * Same shape as logout, differing only in the path and the callback class.
     */
    private fun logoutAll() {
        val params = JSONObject()
        val apiRequester = ApiRequester()
        apiRequester.post(
            "account/logout/all",
            params,
            UserSettingsLogoutAllCallback(0, this),
            UserSettingsLogoutAllCallback(1, this)
        )
    }

    class UserSettingsAdapter(parentFragment: UserSettings) :
        RecyclerView.Adapter<UserSettingsAdapter.SettingsViewHolder>() {
        @JvmField val fragment: UserSettings
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
            // All four rows share the home list item layout, with its list_title and
            // list_annotation views. viewType is not used.
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.fragment_user_home_list_item,
                parent, false
            )
            return SettingsViewHolder(view)
        }

        override fun onBindViewHolder(
            settingsViewHolder: SettingsViewHolder,
            position: Int
        ) {
            // Row 0 shows how Tmall items are opened. The annotation starts as the Taobao text and
            // switches to the Tmall text only when openTmallWith is "tmall".
            if (position == 0) {
                settingsViewHolder.itemView.findViewById<TextView>(R.id.list_title).text =
                    "打开天猫商品方式"
                settingsViewHolder.itemView.findViewById<TextView>(R.id.list_annotation).text =
                    "用淘宝APP"
                // prefs stays null when the fragment has no activity. The row then keeps the
                // default text and this bind sets no click listener.
                var prefs: SharedPreferences? = null
                if (fragment.activity != null) {
                    prefs = fragment.activity!!.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                }
                if (prefs != null) {
                    // A missing key yields "taobao". Any stored value other than "tmall" keeps the
                    // Taobao annotation.
                    val openTmallWith = prefs.getString("openTmallWith", "taobao")
                    if (openTmallWith == "tmall") {
                        settingsViewHolder.itemView.findViewById<TextView>(R.id.list_annotation).text =
                            "用天猫APP"
                    }
                    // The listener gets the value read at bind time along with prefs. The
                    // annotation shown here changes only when the row is bound again.
                    settingsViewHolder.itemView.setOnClickListener(
                        TmallOpenClickListener(
                            this,
                            openTmallWith, prefs
                        )
                    )
                }
            }
            if (position == 1) {
                settingsViewHolder.itemView.findViewById<TextView>(R.id.list_title).text =
                    "退出登录"
                // Rows 1 to 3 set the annotation to an empty string, so text bound for row 0 does
                // not stay on a reused holder.
                settingsViewHolder.itemView.findViewById<TextView>(R.id.list_annotation).text =
                    ""
                settingsViewHolder.itemView.setOnClickListener(LogoutClickListener(this))
            }
            if (position == 2) {
                settingsViewHolder.itemView.findViewById<TextView>(R.id.list_title).text =
                    "从所有设备退出登录"
                settingsViewHolder.itemView.findViewById<TextView>(R.id.list_annotation).text =
                    ""
                settingsViewHolder.itemView.setOnClickListener(LogoutAllDevicesClickListener(this))
            }
            if (position == 3) {
                settingsViewHolder.itemView.findViewById<TextView>(R.id.list_title).text =
                    "永久注销账户"
                settingsViewHolder.itemView.findViewById<TextView>(R.id.list_annotation).text =
                    ""
                settingsViewHolder.itemView.setOnClickListener(SettingsClickListener(this))
            }
        }

        override fun getItemCount(): Int {
            // Matches positions 0 to 3 in onBindViewHolder. Any further position would keep the
            // texts from the layout itself.
            return 4
        }

        class SettingsViewHolder(val item: View) :
            RecyclerView.ViewHolder(item)

        init {
            this.fragment = parentFragment
        }
    }

    private fun navigateToUserRemove() {
        // Opens the UserRemove screen, which asks for a verification code as soon as its view is
        // created.
        navController(this).navigate(
            R.id.action_userSettings_to_userRemove,
            null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needs an AppCompatActivity host. The action bar is shown if there is one.
        val mainActivity = activity as AppCompatActivity
        val actionBar = mainActivity.supportActionBar
        actionBar?.show()
        return inflater.inflate(R.layout.fragment_user_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new adapter is made on each view creation, together with the new RecyclerView from the
        // layout.
        recyclerViewAdapter = UserSettingsAdapter(this)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.user_settings_recyclerview)
        // Fixed size suits a list whose item count is always 4.
        recyclerView.setHasFixedSize(true)
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        recyclerView.setAdapter(recyclerViewAdapter)
        // Vertical, matching the default LinearLayoutManager above.
        val divider = DividerItemDecoration(
            view.findViewById<RecyclerView>(ViewIds.user_settings_recyclerview).context,
            DividerItemDecoration.VERTICAL
        )
        recyclerView.addItemDecoration(divider)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Declares that this fragment takes part in the options menu. No menu callbacks are
        // overridden in this class.
        setHasOptionsMenu(true)
    }

    companion object {
        @JvmStatic
        fun onRemoveAccountTapped(settings: UserSettings) {
            settings.navigateToUserRemove()
        }

        @JvmStatic
        fun onLogoutTapped(settings: UserSettings) {
            settings.logout()
        }

        @JvmStatic
        fun onLogoutAllTapped(settings: UserSettings) {
            settings.logoutAll()
        }
    }
}
