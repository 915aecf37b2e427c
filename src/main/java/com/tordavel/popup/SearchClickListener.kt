package com.tordavel.popup

import android.view.View

/**
 * Re-runs the search with the popup's current query on each click.
 */
class SearchClickListener(search: PopupSearch) : View.OnClickListener {

    private var search = search

    override fun onClick(view: View) = search.search()
}
