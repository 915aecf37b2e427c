package app.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

/**
 * Hides the soft keyboard from the window the view is attached to. The other hideKeyboard
 * spellings (common.ui.view.keyboard, app.common.util.helper, util.view.ViewUtils, Utils.detach)
 * all end up here.
 */
fun hideKeyboard(view: View) {
    val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun View.hideKeyboard() = hideKeyboard(this)

/**
 * An ISO zoned time such as "2019-12-25T10:00:00+08:00[Asia/Shanghai]" shown with the pattern in
 * the device's zone. Text that does not parse is returned as is.
 */
fun String.prettyDateTimeString(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    return try {
        ZonedDateTime.parse(this, DateTimeFormatter.ISO_ZONED_DATE_TIME)
            .format(DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault()))
    } catch (e: DateTimeParseException) {
        this
    }
}

fun formatTime(time: String?): String? = time?.prettyDateTimeString()

fun navController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
