/*
 * Forwards keyboard hiding and time formatting to the app.util helpers.
 */
package app.common.util.helper

import android.view.View

fun hideKeyboard(view: View) = app.util.hideKeyboard(view)

fun formatTime(time: String?) = app.util.formatTime(time)
