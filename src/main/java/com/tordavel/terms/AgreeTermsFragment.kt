package com.tordavel.terms

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.tordavel.R
import com.tordavel.data.Config
import databinding.FragmentAgreeTermsBinding
import link.LinkSpan
import spans.plus
import spans.spannable
import spans.withSpan

class AgreeTermsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses in onViewCreated rely on
     * that window.
     */
    var binding: FragmentAgreeTermsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activityAgreeTerms = activity as AppCompatActivity
        // Requires the host to be an AppCompatActivity; its action bar, if present, is hidden for
        // this screen.
        activityAgreeTerms.supportActionBar?.hide()
        binding = FragmentAgreeTermsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding once the view is destroyed stops the fragment from holding the old
        // view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val descriptionTips = spannable("本应用需联网，获取必要的设备、网络、账号和应用信息以提供服务。点击“同意”，即表示您同意上述内容以及")

        val descriptionUserHelpText = spannable("《用户协议》")
        val linkColor = ContextCompat.getColor(requireContext(), R.color.colorBlueDark)
        // The terms link gets an explicit color span and then a LinkSpan, both using
        // colorBlueDark.
        val descriptionUserHelpTextColored = withSpan(descriptionUserHelpText, ForegroundColorSpan(linkColor))
        val descriptionUserHelpTextLink = withSpan(descriptionUserHelpTextColored, LinkSpan({
            val title = getString(R.string.settingsAboutTermOfUse)
            val url = Config.shared.config.url.termsOfUse
            val args = bundleOf(
                Pair("title", title),
                Pair("url", url)
            )
            findNavController().navigate(R.id.userHelp, args, null, null)
        }, linkColor, false))

        val descriptionAnd = spannable("和")

        // Same navigation as the terms link but with the privacy-policy title and URL; the plain
        // string is wrapped directly, with no separate color span.
        val descriptionUserPrivacyPolicyTextLink = withSpan("《隐私政策》", LinkSpan({
            val title = getString(R.string.settingsAboutPrivacyPolicy)
            val url = Config.shared.config.url.privacyPolicy
            val args = bundleOf(
                Pair("title", title),
                Pair("url", url)
            )
            findNavController().navigate(R.id.userHelp, args)
        }, linkColor, false))

        // Piece order gives the intro sentence, terms link, conjunction, privacy link, then the
        // closing full stop.
        val descriptionFull =
            descriptionTips +
            descriptionUserHelpTextLink +
            descriptionAnd +
            descriptionUserPrivacyPolicyTextLink +
            spannable("。")
        // Set so taps on clickable spans in the summary are handled; without a movement method,
        // links in a TextView do not react.
        binding!!.termsSummary.movementMethod = LinkMovementMethod.getInstance()
        binding!!.termsSummary.text = descriptionFull

        binding!!.termsDecline.setOnClickListener {
            val activity = requireActivity()
            ActivityCompat.finishAfterTransition(activity)
        }

        // Stores the terms URL rather than a boolean, so the saved value records which terms URL
        // was accepted.
        binding!!.termsAgree.setOnClickListener {
            requireContext().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
                .putString("termsOfUse", Config.shared.config.url.termsOfUse)
                .apply()
            // Returns to the previous destination instead of finishing the activity, unlike
            // decline.
            findNavController().navigateUp()
        }
    }
}
