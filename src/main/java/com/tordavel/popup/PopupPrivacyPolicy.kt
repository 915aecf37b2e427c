/*
 * Popup built on the popup_terms layout; its onDismiss does nothing, so closing it triggers no
 * follow-up.
 */
package com.tordavel.popup

import android.content.Context
import com.tordavel.R
import razerdp.basepopup.BasePopupWindow

class PopupPrivacyPolicy(context: Context) : BasePopupWindow(context) {

    init {
        setContentView(createPopupById(R.layout.popup_terms))
    }

    override fun onDismiss() {}

    companion object
}
