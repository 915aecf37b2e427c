/*
 * Popup that uses the popup_item layout as its content and holds the guess result it was opened
 * with; PopupSearch opens it after a successful request.
 */
package com.tordavel.popup

import android.content.Context
import com.tordavel.R
import com.tordavel.data.ApiResultPasteboardGuess
import razerdp.basepopup.BasePopupWindow

class PopupItem(context: Context, pasteboardGuess: ApiResultPasteboardGuess) : BasePopupWindow(context) {

    companion object

    var pasteboardGuess = pasteboardGuess

    init {
        setContentView(createPopupById(R.layout.popup_item))
    }
}
