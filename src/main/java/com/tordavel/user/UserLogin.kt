/*
 * Drives the first login step: a fragment shows a mobile number field and a next button, and a
 * text watcher re-checks the number after every edit, enabling the button and switching its
 * background between the enabled and disabled colors. Clicking the button passes the trimmed
 * number under the key "mobile" to the verify screen through a navigation action. The watcher,
 * button styling and click handler are all wired in onViewCreated, after onCreateView has inflated
 * the layout.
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
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.tordavel.R
import java.util.regex.Pattern
import util.view.ViewUtils

class UserLogin : Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()

        ViewUtils.hideKeyboard(requireView().findViewById<EditText>(R.id.user_login_mobile))
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        (activity as AppCompatActivity).supportActionBar?.hide()

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_user_login, container, false)
    }

    fun isValidPhone(phone: String): Boolean {
        // Accepts exactly 11 digits starting with 1: "13800000000" passes, while "1380000000" (10
        // digits) and "23800000000" fail. The anchors make find() require the whole string to
        // match, and spaces are not trimmed here, so " 13800000000" fails.
        val pattern = Pattern.compile("^1[0-9]{10}$")
        return pattern.matcher(phone).find()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<EditText>(R.id.user_login_mobile).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // none
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // none
            }
            override fun afterTextChanged(mEdit: Editable) {
                var mobile = mEdit.toString()
                if(isValidPhone(mobile)) {
                    requireView().findViewById<Button>(R.id.user_login_next).isEnabled = true
                    requireView().findViewById<Button>(R.id.user_login_next).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorButtonBackground))
                }
                else {
                    requireView().findViewById<Button>(R.id.user_login_next).isEnabled = false
                    requireView().findViewById<Button>(R.id.user_login_next).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorButtonBackgroundDisable))
                }
            }
        })
        // The watcher only fires on edits, so this sets the disabled color for the field's initial
        // empty state.
        requireView().findViewById<Button>(R.id.user_login_next).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.colorButtonBackgroundDisable))
        requireView().findViewById<Button>(R.id.user_login_next).setTextColor(ContextCompat.getColor(activity!!, R.color.colorButtonText))
        requireView().findViewById<Button>(R.id.user_login_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val mobile = requireView().findViewById<EditText>(R.id.user_login_mobile).text.toString().trim()
                // The key "mobile" must match the one UserLoginVerify reads from its arguments.
                val bundle = bundleOf("mobile" to mobile)
                NavHostFragment.findNavController(this@UserLogin).navigate(R.id.action_userLogin_to_userLoginVerify, bundle)
            }
        })
    }
}
