/*
 * Shows one web page in a WebView under a given title. onCreate reads the "title" and "url"
 * arguments, with empty strings when they are absent; onCreateView shows the action bar with that
 * title; and onViewCreated loads the URL, relying on the fragment lifecycle calling them in that
 * order.
 */
package com.tordavel.pinduoduo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.jingdong.ViewIds
import com.tordavel.R

class PinduoduoPage : Fragment() {
    private var title: String = ""
    private var url: String = ""

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.supportActionBar?.show()
        appCompatActivity.supportActionBar?.setTitle(title)
        return inflater.inflate(R.layout.fragment_pinduoduo_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<WebView>(ViewIds.pinduoduo_page_webview)!!.let {
            // With a plain WebViewClient set, links the page opens load inside this WebView rather
            // than being handed to another app.
            it.webViewClient = WebViewClient()
            it.settings.let { settings ->
                settings.javaScriptEnabled = true
            }
            it.loadUrl(url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setHasOptionsMenu(true)
        title = arguments?.getString("title") ?: ""
        url = arguments?.getString("url") ?: ""
    }
}
