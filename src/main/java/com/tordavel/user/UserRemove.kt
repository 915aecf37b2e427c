/*
 * Runs the account-removal screen. When its view is created, it shows the mobile number from
 * User.shared and posts account/remove/verify to ask for a code. Tapping next trims the code field
 * and passes the text to removeAccount, which posts account/remove with that text under
 * mobileVerifyCode. The data callback parses the reply with Gson, clears the user prefs through
 * MainActivity and navigates to user home. A failure message or malformed JSON only shows a long
 * toast, so the user stays on this screen. viewCache is filled by findCachedView and emptied in
 * onDestroyView.
 */
package com.tordavel.user

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.jingdong.ApiRequester
import app.jingdong.ViewIds
import app.util.hideKeyboard
import app.util.navController

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tordavel.MainActivity
import com.tordavel.R
import com.tordavel.data.ApiResultAccountRemove
import com.tordavel.data.User

import org.json.JSONObject

import unnamed.RemoveVerifyCallback

class UserRemove : Fragment() {
    /**
     * Maps view ids to views found under this fragment's view. Only findCachedView writes to it.
     */
    private var viewCache = HashMap<Int, View>()

    // selector 0 handles a failure message, 1 handles the response data
    private class UserRemoveResultCallback(selector: Int, target: Any) : (Any?) -> Unit {
        // Both fields are set in init from the constructor arguments. target is typed Any and cast
        // to UserRemove at each use, so any other object makes the cast throw when a result
        // arrives.
        private val selector: Int
        private val target: Any?
        override operator fun invoke(value: Any?) {
            if (selector == 0) {
                val failureMessage = value as String
                // The toast uses the fragment's activity at the moment the answer arrives, not at
                // the time of the request.
                Toast.makeText((target as UserRemove).activity, failureMessage, Toast.LENGTH_LONG)
                    .show()
            } else {
                val jsonString = value as String
                val gson = Gson()
                try {
                    // A JsonSyntaxException thrown here jumps to the catch before the prefs are
                    // cleared or any navigation happens, so a malformed reply leaves the local
                    // user state as it was.
                    val apiResultAccountRemove: ApiResultAccountRemove =
                        gson.fromJson<ApiResultAccountRemove>(
                            jsonString,
                            ApiResultAccountRemove::class.java
                        )
                    val userRemove = target as UserRemove
                    val mainActivity = userRemove.activity as MainActivity
                    // The prefs are cleared before navigating, so user home is reached only after
                    // they are gone.
                    mainActivity.clearUserPrefs()
                    navController(userRemove).navigate(
                        R.id.action_userRemove_to_userHome,
                        null
                    )
                } catch (e: JsonSyntaxException) {
                    Toast.makeText(
                        (target as UserRemove).activity,
                        "API的JSON格式错误",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        init {
            this.target = target
            this.selector = selector
        }
    }

    fun removeAccount(mobileVerifyCode: String) {
        // The body holds only mobileVerifyCode, and nothing here checks it, so an empty string
        // would be sent as is.
        val params = JSONObject()
        params.put("mobileVerifyCode", mobileVerifyCode)
        val apiRequester = ApiRequester()
        apiRequester.post(
            "account/remove",
            params,
            UserRemoveResultCallback(0, this),
            UserRemoveResultCallback(1, this)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Make keyboard invisible
        val verifyField = requireView().findViewById<EditText>(ViewIds.user_remove_verify)
        // requireView still returns the view here, because the fragment drops its view only after
        // onDestroyView returns.
        verifyField.hideKeyboard()
        // Emptied so that, after the view is re-created, findCachedView looks views up in the new
        // layout and does not return views from this one.
        viewCache.clear()
    }

    /**
     * Same cache rules as in UserHelp: a null result is never stored and the cache is cleared in
     * onDestroyView. Public because RemoveVerifyCallback fills the code field through it.
     */
    fun findCachedView(id: Int): View? {
        var ret: View? = null
        // A hit returns the stored view without searching. On a miss, for example the first call
        // for the code field, the view is found under view and stored, so a second call for that
        // field is a hit.
        ret = viewCache[id]
        if (ret == null) {
            ret = view?.findViewById(id) ?: return null
            viewCache[id] = ret
        }

        return ret
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Show Toolbar in this Fragment
        val mainActivity = activity as AppCompatActivity
        // The cast needs an AppCompatActivity host, and ?. skips showing when it has no support
        // action bar.
        val actionBar = mainActivity.supportActionBar
        actionBar?.show()
        return inflater.inflate(R.layout.fragment_user_remove, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read once at view creation, so later profile changes do not update the prompt.
        val mobileNumber = User.shared.profile.mobileNumber
        val verifyPrompt = view.findViewById<TextView>(ViewIds.user_remove_verify_prompt)
        val prompt = "验证码已经发送到手机号码$mobileNumber"
        verifyPrompt.text = prompt

        // Request Verify Code
        val params = JSONObject()
        // The verify request posts an empty JSON object.
        val apiRequester = ApiRequester()
        // This runs on every onViewCreated, so each re-creation of the view asks for a new code.
        // A failure is toasted; a returned code fills the verify field.
        apiRequester.post(
            "account/remove/verify",
            params,
            RemoveVerifyCallback(0, this),
            RemoveVerifyCallback(1, this)
        )

        // When text is changed, disable/enable the next button
        view.findViewById<EditText>(ViewIds.user_remove_verify)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                    val code = s.toString()
                    // trim() makes whitespace-only input count as empty: "  " disables the button,
                    // while " 12 " enables it.
                    if (code.trim().length > 0) {
                        requireView().findViewById<Button>(ViewIds.user_remove_verify_next)
                            .isEnabled = true
                        requireView().findViewById<Button>(ViewIds.user_remove_verify_next)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.colorButtonBackground
                                )
                            )
                    } else {
                        requireView().findViewById<Button>(ViewIds.user_remove_verify_next)
                            .isEnabled = false
                        requireView().findViewById<Button>(ViewIds.user_remove_verify_next)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.colorButtonBackgroundDisable
                                )
                            )
                    }
                }
            })
        // The button starts in the disabled colour. Its isEnabled is changed only by the watcher
        // above, once the text changes.
        view.findViewById<Button>(ViewIds.user_remove_verify_next)
            .setBackgroundColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.colorButtonBackgroundDisable
                )
            )
        view.findViewById<Button>(ViewIds.user_remove_verify_next)
            .setTextColor(ContextCompat.getColor(activity!!, R.color.colorButtonText))
        view.findViewById<Button>(ViewIds.user_remove_verify_next)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val verifyField = requireView()
                        .findViewById<EditText>(ViewIds.user_remove_verify)
                    // Trimmed the same way as in the watcher's check, so " 12 " is sent as "12".
                    val mobileVerifyCode = verifyField.text.toString()
                        .trim()
                    removeAccount(mobileVerifyCode)
                }
            })
    }
}
