package com.tordavel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/**
 * The app's start as a user runs it, not a test (`mvn test -Dtest=Start`): MainActivity under
 * Robolectric against the stub server; prints the first screen's visible texts and writes it to
 * target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start : AppTest() {
    @Test
    fun start() {
        agreeTerms()
        launch()
        waitFor { texts(activity.window.decorView).size > 4 }
        // Picasso fetches the item images from the stub server and hands them over in batches after
        // a delay of its own thread, which waits for the paused clock
        waitFor {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50))
            activity.findViewById<ImageView>(R.id.list_item_image)?.drawable != null
        }
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen texts: " + texts(decor).joinToString(" | "))
        println("Screenshot: " + file.absolutePath)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
