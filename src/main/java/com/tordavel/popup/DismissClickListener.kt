/*
 * Dismisses the held PopupSearch whenever the view it is attached to is clicked.
 */
package com.tordavel.popup

import android.view.View

class DismissClickListener(search: PopupSearch) : View.OnClickListener {

    private var search = search

    override fun onClick(view: View) = search.dismiss()
}
