/*
 * A two-step consent flow. initViews loads the configured terms-of-use URL into a WebView and
 * wires a reject button that exits the process and an agree button that records that URL in the
 * "user_prefs" preferences. It then shows the popup with outside taps and back press disabled.
 * When the popup is dismissed, onDismiss compares the stored privacyPolicy value with the
 * configured privacy policy URL and, if they differ, builds and shows a PrivacyPolicyPopup wired
 * the same way. Agreement is stored as the exact URL, so a changed URL in the configuration counts
 * as not yet agreed.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.tordavel.R;
import com.tordavel.data.Config;

import razerdp.basepopup.BasePopupWindow;

public final class TermsOfUsePopup extends BasePopupWindow {
    public TermsOfUsePopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_terms);
    }

    @Override
    public void onDismiss() {
        // Reads the same preferences file the agree handler writes to; the check is a plain string
        // equality against the URL currently configured.
        SharedPreferences pref = getContext().getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        if (!pref.getString("privacyPolicy", "").equals(Config.Companion.getShared().getConfig().getUrl().getPrivacyPolicy())) {
            final Activity context = getContext();
            final PrivacyPolicyPopup popup = new PrivacyPolicyPopup(context);
            String url = Config.Companion.getShared().getConfig().getUrl().getPrivacyPolicy();

            // The privacy popup's views are looked up with the terms layout's ids, so its layout
            // must contain views with those ids.
            WebView webView = popup.findViewById(R.id.popup_terms_webview);
            webView.setWebViewClient(new WebViewClient());
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.loadUrl(url);

            Button rejectView = popup.findViewById(R.id.popup_terms_reject);
            rejectView.setOnClickListener(RejectListener.INSTANCE);

            Button agreeView = popup.findViewById(R.id.popup_terms_agree);
            agreeView.setOnClickListener(new PrivacyAgreeClickListener(popup));

            // With outside taps and back press disabled, the two buttons are the only way out of
            // this popup that the code offers.
            popup.setOutSideDismiss(false);
            popup.setBackPressEnable(false);
            popup.showPopupWindow();
        }
    }

    public final void initViews() {
        String url = Config.Companion.getShared().getConfig().getUrl().getTermsOfUse();
        
        WebView webView = findViewById(R.id.popup_terms_webview);
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);

        Button rejectView = findViewById(R.id.popup_terms_reject);
        rejectView.setOnClickListener(RejectListener.INSTANCE);

        Button agreeView = findViewById(R.id.popup_terms_agree);
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref = getContext().getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // The editor and the value returned by putString are both null-checked before use;
                // apply writes the change asynchronously.
                if (editor != null) {
                    SharedPreferences.Editor updated = editor.putString("termsOfUse", Config.Companion.getShared().getConfig().getUrl().getTermsOfUse());
                    if (updated != null) {
                        updated.apply();
                    }
                }
                // Dismissing after the save leads into onDismiss, which may then show the privacy
                // policy popup.
                dismiss(true);
            }
        });

        setOutSideDismiss(false);
        setBackPressEnable(false);
        showPopupWindow();
    }
}
