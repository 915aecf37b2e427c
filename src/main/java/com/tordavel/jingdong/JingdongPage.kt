/*
 * Shows one web page in a WebView, with its title in the action bar. onCreate reads "title" and
 * "url" from the arguments, using empty strings when they are absent; onCreateView then sets the
 * title and onViewCreated loads the url with JavaScript enabled. The WebViewClient keeps link
 * navigation inside the view.
 */
package com.tordavel.jingdong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.tordavel.R
import kotlinx.android.synthetic.main.fragment_jingdong_page.*

class JingdongPage : Fragment() {
    lateinit var url: String
    lateinit var title: String

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val homeActivity = activity as AppCompatActivity
        homeActivity.supportActionBar?.show()
        homeActivity.supportActionBar?.setTitle(title)

        return inflater.inflate(R.layout.fragment_jingdong_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        jingdong_page_webview.apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            // The page's own url: inside apply a bare url would be the WebView's.
            loadUrl(this@JingdongPage.url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // onCreate runs before onCreateView and onViewCreated, so both lateinit fields are set
        // before they are read.
        title = arguments?.getString("title") ?: ""
        url = arguments?.getString("url") ?: ""
    }
}
