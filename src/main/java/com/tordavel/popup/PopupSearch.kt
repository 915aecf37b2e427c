/*
 * Popup that sends its query to the pasteboard/guess API and shows the outcome. showSearch fills
 * in the query, starts search and then shows the window; search hides the retry button, sends the
 * request and, on each callback, posts view updates to the main looper. An error message or an
 * unparsable body is shown in place and the button comes back so the user can retry, while a
 * parsed result closes this popup and opens a PopupItem with it.
 */
package com.tordavel.popup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import api.Api
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tordavel.R
import com.tordavel.data.ApiResultPasteboardGuess
import org.json.JSONObject
import razerdp.basepopup.BasePopupWindow

class PopupSearch(context: Context, query: String) : BasePopupWindow(context) {

    companion object

    var query = query

    init {
        setContentView(createPopupById(R.layout.popup_search))
    }

    /**
     * Clears the previous result first so a reused popup shows no stale text; the request starts
     * before the window appears.
     */
    fun showSearch() {
        findViewById<TextView>(R.id.popup_search_query).text = query
        findViewById<TextView>(R.id.popup_search_result).text = ""
        search()
        showPopupWindow()
    }

    fun search() {
        findViewById<TextView>(R.id.popup_search_result).text = "正在搜索..."
        // Hidden while a request is pending so the button cannot start a second one; both failure
        // paths make it visible again.
        findViewById<Button>(R.id.popup_search_button).visibility = View.INVISIBLE
        val requestData = JSONObject().apply { put("query", query) }
        // The first callback receives an error message, the second the response body
        Api.shared.request("pasteboard/guess", requestData, { message: String ->
            Handler(Looper.getMainLooper()).post {
                findViewById<TextView>(R.id.popup_search_result).text = message
                findViewById<Button>(R.id.popup_search_button).visibility = View.VISIBLE
            }
        }, { data: String ->
            var result: ApiResultPasteboardGuess? = null
            // Malformed JSON leaves result null, which shows the button again with the format error.
            try {
                result = Gson().fromJson(data, ApiResultPasteboardGuess::class.java)
            } catch (_: JsonSyntaxException) {
            }
            Handler(Looper.getMainLooper()).post {
                // Copying the var into a local val lets the null check smart-cast it for the
                // PopupItem constructor.
                val guess = result
                if (guess == null) {
                    findViewById<TextView>(R.id.popup_search_result).text = "API的JSON格式错误"
                    findViewById<Button>(R.id.popup_search_button).visibility = View.VISIBLE
                } else {
                    // This popup is dismissed before the item popup is shown, so only the result
                    // popup stays open.
                    dismiss()
                    PopupItem(context, guess).showPopupWindow()
                }
            }
        })
    }

    override fun onDismiss() {}
}
