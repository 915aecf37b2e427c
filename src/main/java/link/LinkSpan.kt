package link

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable span that runs onClick and draws its text in colour, underlined only when asked.
 */
class LinkSpan(val onClick: (View) -> Unit, val colour: Int, val underline: Boolean) : ClickableSpan() {

    override fun onClick(widget: View) = onClick.invoke(widget)

    override fun updateDrawState(ds: TextPaint) {
        ds.color = colour
        ds.isUnderlineText = underline
    }
}
