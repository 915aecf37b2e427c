/*
 * On click, dismisses the PopupSearch passed in at construction.
 */
package com.tordavel.popup

import android.view.View

class DismissIconListener(search: PopupSearch) : View.OnClickListener {

    private var search = search

    override fun onClick(view: View) = search.dismiss()
}
