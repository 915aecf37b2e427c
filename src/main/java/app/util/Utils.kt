/*
 * Static, Java-callable aliases for the app.util keyboard and time helpers.
 */
package app.util

import android.view.View

object Utils {
    @JvmStatic
    fun detach(view: View) = hideKeyboard(view)

    @JvmStatic
    fun formatTime(time: String?) = app.util.formatTime(time)
}
