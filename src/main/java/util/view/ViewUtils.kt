/*
 * Object-scoped alias that forwards hideKeyboard to app.util.
 */
package util.view

import android.view.View

object ViewUtils {
    fun hideKeyboard(view: View) = app.util.hideKeyboard(view)
}
