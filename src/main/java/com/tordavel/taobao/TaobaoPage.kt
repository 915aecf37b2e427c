/*
 * Shows a web page in a WebView with the action bar visible and titled, taking the page title and
 * address from the fragment's arguments.
 */
package com.tordavel.taobao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.tordavel.R

class TaobaoPage : Fragment() {
    /**
     * Both are set in onCreate, which runs before onCreateView and onViewCreated read them; a
     * missing argument becomes an empty string.
     */
    lateinit var title: String
    lateinit var url: String

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.show()

        actionBar?.title = this.title

        // create a new view from layout xml
        return inflater.inflate(R.layout.fragment_taobao_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val webView : WebView = requireView().findViewById(R.id.taobao_page_webview)
        // With a plain WebViewClient, links open inside this WebView instead of being handed to
        // another app; JavaScript is enabled for the loaded page.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(this.url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setHasOptionsMenu(true)    // show the menu

        this.title = arguments?.getString("title") ?: ""
        this.url = arguments?.getString("url") ?: ""
    }
}
