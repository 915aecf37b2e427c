/*
 * Popup on the popup_terms layout whose dismissal gates the privacy policy. When it closes, the
 * privacy-policy URL saved in user_prefs is compared with the one in Config; if they differ, a
 * PopupPrivacyPolicy loads the configured URL in its WebView, with outside-touch and back-press
 * dismissal switched off. Rejecting finishes the host activity, while agreeing saves the current
 * URL so later dismissals skip the popup until the configured URL changes.
 */
package com.tordavel.popup

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.core.app.ActivityCompat
import com.tordavel.R
import com.tordavel.data.Config
import razerdp.basepopup.BasePopupWindow

class PopupTermsOfUse private constructor() : BasePopupWindow(null as Context?) {

    init {
        setContentView(createPopupById(R.layout.popup_terms))
    }

    override fun onDismiss() {
        val preferencesPrivacyPolicy = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getString("privacyPolicy", "")
        val privacyPolicy = Config.shared.config.url.privacyPolicy
        if (preferencesPrivacyPolicy != privacyPolicy) {
            val popupPrivacyPolicy = PopupPrivacyPolicy(context)
            // A plain WebViewClient plus enabled JavaScript lets the policy page load and run
            // inside this WebView.
            popupPrivacyPolicy.findViewById<WebView>(R.id.popup_terms_webview).webViewClient = WebViewClient()
            popupPrivacyPolicy.findViewById<WebView>(R.id.popup_terms_webview).settings.javaScriptEnabled = true
            popupPrivacyPolicy.findViewById<WebView>(R.id.popup_terms_webview).loadUrl(privacyPolicy)
            popupPrivacyPolicy.findViewById<Button>(R.id.popup_terms_reject).setOnClickListener(
                View.OnClickListener { view ->
                    val activity = view.context
                    // Requires the button's view context to be an Activity, which is then
                    // finished, leaving the screen.
                    ActivityCompat.finishAfterTransition(activity as Activity)
                }
            )
            popupPrivacyPolicy.findViewById<Button>(R.id.popup_terms_agree).setOnClickListener(
                View.OnClickListener {
                    // Saving the URL itself rather than a flag means a changed policy URL no
                    // longer matches at the next dismissal, so the popup shows again.
                    val sharedPreferences: SharedPreferences = popupPrivacyPolicy.context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                    val editor = sharedPreferences.edit()
                    editor.putString("privacyPolicy", Config.shared.config.url.privacyPolicy)
                    editor.apply()
                    popupPrivacyPolicy.dismiss()
                }
            )
            // Switch off outside-touch and back-press dismissal once the popup window exists
            if (popupPrivacyPolicy.popupWindow != null) {
                popupPrivacyPolicy.setOutSideDismiss(false)
            }
            if (popupPrivacyPolicy.popupWindow != null) {
                popupPrivacyPolicy.setBackPressEnable(false)
            }
            popupPrivacyPolicy.showPopupWindow()
        }
    }
}
