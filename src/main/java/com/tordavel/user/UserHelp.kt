/*
 * Shows a help page inside a WebView. onCreate reads a title and a url from the fragment
 * arguments, using an empty string when either is absent. onCreateView shows the action bar with
 * that title and inflates the layout. onViewCreated then configures the WebView and loads the url.
 * Views are found through a per-fragment id cache, which onDestroyView empties so a recreated view
 * is never served references from the old one.
 */
package com.tordavel.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.tordavel.R

import app.jingdong.ViewIds

class UserHelp : Fragment() {
    private lateinit var title: String
    private lateinit var url: String
    private var viewCache = HashMap<Int, View>()

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast throws if the hosting activity is not an AppCompatActivity, so this fragment
        // must live in one.
        val activity = activity as AppCompatActivity
        val actionBar = activity.supportActionBar
        actionBar?.show()

        // title is assigned in onCreate, which runs before onCreateView, so the lateinit property
        // is always set here.
        activity.supportActionBar?.setTitle(title)
        return inflater.inflate(R.layout.fragment_user_help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setting a default WebViewClient makes links the page follows load inside this WebView
        // instead of being handed to another app.
        val webViewClient = WebViewClient()
        (this.findCachedView(ViewIds.user_help_webview) as WebView).webViewClient = webViewClient

        val webSettings = (this.findCachedView(ViewIds.user_help_webview) as WebView).settings
        webSettings.javaScriptEnabled = true

        (this.findCachedView(ViewIds.user_help_webview) as WebView).loadUrl(url)
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        title = arguments?.getString("title") ?: ""
        url = arguments?.getString("url") ?: ""
    }

    /**
     * Returns the cached view for id if there is one; otherwise it searches the current hierarchy
     * and caches a hit, returning null without caching when the fragment has no view or the id is
     * missing.
     */
    private fun findCachedView(id: Int): View? {
        var ret: View? = null
        ret = viewCache[id]
        if (ret == null) {
            ret = view?.findViewById(id) ?: return null
            viewCache[id] = ret
        }

        return ret
    }
}
