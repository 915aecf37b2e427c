/*
 * Runs the second login step: when the view is created it reads the "mobile" argument, shows it in
 * a prompt and posts a code request with MobileVerifyCallback instances. The next button is
 * enabled only while the code field holds non-blank text. Clicking it calls verifyLogin, which
 * posts the number and the trimmed code with two LoginCallback objects. On a parsed login result,
 * the callback stores the profile, saves its id and token to preferences and navigates home.
 */
package com.tordavel.user

import android.content.Context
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
import androidx.navigation.fragment.NavHostFragment
import app.jingdong.ApiRequester
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tordavel.R
import com.tordavel.data.ApiResultAccountLogin
import com.tordavel.data.User
import org.json.JSONObject
import unnamed.MobileVerifyCallback
import util.view.ViewUtils

class UserLoginVerify : Fragment() {
    /**
     * Maps a view id to its view and is filled only by findCachedView; the rest of this class
     * looks views up through requireView() each time.
     */
    private var viewCache = HashMap<Int, View>()

    override fun onDestroyView() {
        super.onDestroyView()

        ViewUtils.hideKeyboard(requireView().findViewById<EditText>(R.id.user_login_verify))
        viewCache.clear()
    }

    /**
     * Same cache rules as in UserHelp: a null result is never stored and the cache is cleared in
     * onDestroyView. Public because MobileVerifyCallback fills the code field through it.
     */
    fun findCachedView(id: Int): View? {
        var ret: View? = null
        ret = viewCache[id]
        if (ret == null) {
            // The elvis return leaves the function when there is no view yet or the id is absent,
            // so a miss is retried on the next call.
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
        (activity as AppCompatActivity).supportActionBar?.hide()

        return inflater.inflate(R.layout.fragment_user_login_verify, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Falls back to an empty string when there are no arguments or no "mobile" entry; the
        // request below is still sent in that case.
        val mobile = arguments?.getString("mobile") ?: ""
        requireView().findViewById<TextView>(R.id.user_login_verify_prompt).setText("验证码已经发送到手机号码"+mobile)

        val params = JSONObject()
        params.put("mobileCountryCode", "86")
        params.put("mobileNumber", mobile)
        // Sent each time onViewCreated runs, so recreating this view requests another code.
        ApiRequester().post("account/login/mobile/verify",
                            params,
                            MobileVerifyCallback(0, this@UserLoginVerify),
                            MobileVerifyCallback(1, this@UserLoginVerify))

        requireView().findViewById<EditText>(R.id.user_login_verify).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // none
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // none
            }
            override fun afterTextChanged(mEdit: Editable) {
                var code = mEdit.toString()
                // Only the presence of text is checked: "   " keeps the button disabled, while "
                // 12 " enables it and is sent trimmed as "12".
                if(code.trim().count() > 0) {
                    requireView().findViewById<Button>(R.id.user_login_verify_next).isEnabled = true
                    requireView().findViewById<Button>(R.id.user_login_verify_next).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorButtonBackground))
                }
                else {
                    requireView().findViewById<Button>(R.id.user_login_verify_next).isEnabled = false
                    requireView().findViewById<Button>(R.id.user_login_verify_next).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorButtonBackgroundDisable))
                }
            }
        })
        requireView().findViewById<Button>(R.id.user_login_verify_next).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorButtonBackgroundDisable))
        requireView().findViewById<Button>(R.id.user_login_verify_next).setTextColor(ContextCompat.getColor(activity!!, R.color.colorButtonText))
        requireView().findViewById<Button>(R.id.user_login_verify_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                verifyLogin(mobile, requireView().findViewById<EditText>(R.id.user_login_verify).text.toString().trim())
            }
        })
    }

    /**
     * Implements the function type (Any?) -> Unit so that instances can be passed as callbacks.
     * Selector 0 treats the value as a message string, and any other selector treats it as
     * account-login JSON.
     */
    class LoginCallback(private val selector: Int, private val target: UserLoginVerify) : (Any?) -> Unit {
        override fun invoke (value: Any?) {
            if (selector == 0) {
                val message = value as String
                Toast.makeText(target.activity, message, Toast.LENGTH_LONG).show()
            }
            else {
                try {
                    val jsonString = value as String
                    val result = Gson().fromJson(jsonString, ApiResultAccountLogin::class.java)
                    // The profile is stored first because the preference writes below read
                    // uniqueId and apiToken back from User.shared.
                    User.shared.profile = result.profile
                    // If the fragment has no context, the safe calls skip saving but navigation
                    // still runs; apply() updates the preferences in memory and writes them to
                    // disk asynchronously.
                    target.context?.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)?.edit()?.putString("uniqueId", User.shared.profile.uniqueId)?.putString("apiToken", User.shared.profile.apiToken)?.apply()
                    NavHostFragment.findNavController(target).navigate(R.id.action_userLoginVerify_to_userHome, null)
                }
                catch(e: JsonSyntaxException) {
                    Toast.makeText(target.activity, "API的JSON格式错误", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
    /**
     * Sends the same country code and number as the code request, plus the entered code, with
     * selector 0 and selector 1 callbacks bound to this fragment.
     */
    fun verifyLogin(mobile: String, code: String) {
        val params = JSONObject()
        params.put("mobileCountryCode", "86")
        params.put("mobileNumber", mobile)
        params.put("mobileVerifyCode", code)
        ApiRequester().post( "account/login/mobile",
            params,
            LoginCallback(0, this@UserLoginVerify),
            LoginCallback(1, this@UserLoginVerify))
    }
}
