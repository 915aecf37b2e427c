package spans

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Text that can carry spans.
 */
fun spannable(text: CharSequence): Spannable = SpannableString(text)

/**
 * A copy of text, its spans kept, with span added over the whole of it.
 */
fun withSpan(text: CharSequence, span: Any): Spannable =
    SpannableString(text).apply { setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

/**
 * The two texts one after the other, each keeping its spans.
 */
operator fun Spannable.plus(other: CharSequence): Spannable = SpannableStringBuilder(this).append(other)
