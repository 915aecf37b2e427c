/*
 * Click listener that dismisses the PopupSearch it was given, on every click.
 */
package com.tordavel.popup

import android.view.View

class DismissBackListener(search: PopupSearch) : View.OnClickListener {

    private var search = search

    override fun onClick(view: View) = search.dismiss()
}
