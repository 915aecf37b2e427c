/*
 * Tests helper classes by calling each one directly and comparing the result with the asset,
 * header, message or toast expected. Several take an Int first argument that picks a behaviour:
 * HeaderSetter replaces or adds, RequestErrorMessage picks its wording, and
 * JingdongCategoryCallback either toasts its text or parses it. The zone-rules and category tests
 * launch MainActivity first; the category test also needs the running JingdongHome whose list the
 * callback fills.
 */
package com.tordavel

import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.jingdong.ViewIds
import app.util.AssetLoadTask
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordavel.data.JingdongTopCategories
import com.tordavel.jingdong.JingdongHome
import com.github.kittinunf.fuel.core.FuelError
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import m.h.a.AssetRequestHandler
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.zone.ZoneRulesInitializer
import org.threeten.bp.zone.ZoneRulesProvider
import org.robolectric.shadows.ShadowToast
import unnamed.HeaderSetter
import unnamed.JingdongCategoryCallback
import unnamed.RequestErrorMessage
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/** Library-like pieces: each public call against its comments. */
class LibraryPiecesTest : AppTest() {
    /**
     * The Robolectric application, whose assets hold the time zone database.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A real asset in the app, used both as a file for Picasso to serve and as the zone rules
     * source.
     */
    private val tzdb = "org/threeten/bp/TZDB.dat"

    /**
     * Reads a private static field by reflection; get(null) works only for static fields.
     */
    private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }.get(null)

    @Test
    fun assetHandlerServesAndroidAssetUrisFromDisk() {
        val handler = AssetRequestHandler(app)
        val request = Request.Builder(Uri.parse("file:///android_asset/$tzdb")).build()
        assertTrue(handler.canHandleRequest(request))
        // Only file URIs under /android_asset/ qualify: another file path and an http URL with the
        // same segment are both refused.
        assertFalse(handler.canHandleRequest(Request.Builder(Uri.parse("file:///sdcard/$tzdb")).build()))
        assertFalse(handler.canHandleRequest(Request.Builder(Uri.parse("http://host/android_asset/a.png")).build()))
        // The second argument is Picasso's network policy; 0 sets no flags.
        val result = handler.load(request, 0)!!
        assertEquals(Picasso.LoadedFrom.DISK, result.loadedFrom)
        val read = Buffer()
        // Drains the source in 8192-byte reads until -1 so the whole asset is compared, not just
        // the first chunk.
        while (result.source!!.read(read, 8192) != -1L) { }
        assertArrayEquals(app.assets.open(tzdb).readBytes(), read.readByteArray())
    }

    @Test
    fun assetLoadTaskRegistersTheAssetsZoneRules() {
        // MainActivity starts threetenabp's initializer with the same asset; undo it as a fresh process would have nothing.
        launch()
        (field(ZoneRulesProvider::class.java, "PROVIDERS") as MutableList<*>).clear()
        (field(ZoneRulesProvider::class.java, "ZONES") as MutableMap<*, *>).clear()
        (field(ZoneRulesInitializer::class.java, "INITIALIZED") as AtomicBoolean).set(false)
        (field(ZoneRulesInitializer::class.java, "INITIALIZER") as AtomicReference<*>).set(null)
        // Must be installed after the reset and before initialize, since the initializer can be
        // set only while none is set.
        ZoneRulesInitializer.setInitializer(AssetLoadTask(app, tzdb))
        // What ZoneRulesProvider's class initialisation runs on first use of a zone.
        ZoneRulesInitializer::class.java.getDeclaredMethod("initialize").apply { isAccessible = true }.invoke(null)
        // A +8 offset for Asia/Shanghai and the presence of Europe/Paris show that the full rule
        // set came from the asset, not a single zone.
        assertEquals(ZoneOffset.ofHours(8), ZoneId.of("Asia/Shanghai").rules.getOffset(Instant.EPOCH))
        assertTrue(ZoneRulesProvider.getAvailableZoneIds().contains("Europe/Paris"))
    }

    @Test
    fun headerSetterReplacesOrAddsARequestHeader() {
        // openConnection does not connect, so request properties can still be set.
        val connection = URL(server.baseUrl()).openConnection() as HttpURLConnection
        // Selector 0 replaces the header and 1 appends; after "1" then "2", X-Set holds only "2"
        // while X-Add holds both, in an order the set comparison ignores.
        listOf("1", "2").forEach { HeaderSetter(0, connection).invoke("X-Set", it); HeaderSetter(1, connection).invoke("X-Add", it) }
        assertEquals(listOf("2"), connection.requestProperties["X-Set"])
        assertEquals(setOf("1", "2"), connection.requestProperties["X-Add"]!!.toSet())
    }

    @Test
    fun requestErrorMessageDescribesTheFailure() {
        val timeout = IOException("timeout")
        // Selectors 0 and 2 give the same "execution error" text, followed by "\n\r\t" and the
        // exception's toString.
        assertEquals("[RequestTask] execution error\n\r\tjava.io.IOException: timeout", RequestErrorMessage(0, timeout).invoke())
        assertEquals(RequestErrorMessage(0, timeout).invoke(), RequestErrorMessage(2, timeout).invoke())
        // Selector 1 reports "interrupted=true" for a FuelError wrapping InterruptedException, and
        // for a plain exception puts its toString after "interrupted=".
        assertEquals("[RequestTask] on failure (interrupted=true)", RequestErrorMessage(1, FuelError.wrap(InterruptedException())).invoke())
        assertEquals("[RequestTask] on failure (interrupted=java.io.IOException: timeout)", RequestErrorMessage(1, timeout).invoke())
    }

    @Test
    fun jingdongCategoryCallbackStoresTheListAndToastsErrors() {
        agreeTerms()
        launch()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.jingdong
        // Waits until the jingdong tab's NavHostFragment, tag "bottomNavigation#1", has
        // JingdongHome as its primary fragment.
        waitFor { (activity.supportFragmentManager.findFragmentByTag("bottomNavigation#1") as NavHostFragment?)?.childFragmentManager?.primaryNavigationFragment is JingdongHome }
        val home = (activity.supportFragmentManager.findFragmentByTag("bottomNavigation#1") as NavHostFragment).childFragmentManager.primaryNavigationFragment as JingdongHome
        // Builds an icon URL on the stub server so the image loads succeed.
        val icon = server.baseUrl().replace("/api/", "/img/c.png")
        // Selector 1 parses the JSON, stores the three categories in the shared store and fills
        // the home's category list.
        JingdongCategoryCallback(1, home).invoke("""{"categories":[{"name":"家电","icon":"$icon"},{"name":"图书","icon":"$icon"},{"name":"运动","icon":"$icon"}]}""")
        assertEquals(listOf("家电", "图书", "运动"), JingdongTopCategories.shared.categories.map { it.name })
        waitFor { home.requireView().findViewById<RecyclerView>(ViewIds.jingdong_home_category).adapter!!.itemCount == 3 }
        // Selector 0 toasts its argument unchanged.
        JingdongCategoryCallback(0, home).invoke("NOT_FOUND")
        assertEquals("NOT_FOUND", ShadowToast.getTextOfLatestToast())
        // Malformed JSON toasts the format error and leaves the stored list as it was: still 3
        // entries.
        JingdongCategoryCallback(1, home).invoke("{")
        assertEquals("API的JSON格式错误", ShadowToast.getTextOfLatestToast())
        assertEquals(3, JingdongTopCategories.shared.categories.size)
    }
}
