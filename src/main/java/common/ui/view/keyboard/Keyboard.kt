/*
 * Extension alias that hides the soft keyboard through app.util.
 */
package common.ui.view.keyboard

import android.view.View

fun View.hideKeyboard() = app.util.hideKeyboard(this)
