package kotlinx.android.synthetic.main.fragment_jingdong_page

import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.tordavel.R

/**
 * The web view of fragment_jingdong_page, looked up by id in the fragment's view.
 */
val Fragment.jingdong_page_webview: WebView
    get() = view!!.findViewById(R.id.jingdong_page_webview)
