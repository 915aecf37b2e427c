/*
 * Click listener that closes its PopupSearch by calling dismiss on each click.
 */
package com.tordavel.popup

import android.view.View

class DismissButtonListener(search: PopupSearch) : View.OnClickListener {

    private var search = search

    override fun onClick(view: View) = search.dismiss()
}
