/*
 * Checks MainActivity's shell: four tabs each backed by a NavHostFragment tagged
 * "bottomNavigation#" plus its index, SDK start-up, config loading, the terms and privacy popups,
 * the update dialog, sign-in from stored tokens, per-tab back stacks and double back to exit.
 * Tests that skip agreeTerms see the terms popup on launch. Rejecting the terms calls System.exit,
 * which ExitTrap records and turns into an exception so the test keeps running.
 */
package com.tordavel

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import app.jingdong.JingdongLauncher
import app.jingdong.TaobaoOpener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.tordavel.data.Config
import com.tordavel.data.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ShellTest : AppTest() {
    /**
     * Tags run from index 0 to 3 in menu order.
     */
    private fun host(tab: Int) = activity.supportFragmentManager.findFragmentByTag("bottomNavigation#$tab") as NavHostFragment

    @Test
    fun startShowsFourTabsInitialisesSdksAndLoadsConfig() {
        agreeTerms()
        launch()
        val menu = activity.findViewById<BottomNavigationView>(R.id.bottom_nav).menu
        assertEquals(listOf(R.id.taobao, R.id.jingdong, R.id.pinduoduo, R.id.user), (0 until menu.size()).map { menu.getItem(it).itemId })
        (0..3).forEach { assertEquals(menu.getItem(it).itemId, host(it).navController.graph.id) }
        // Only the selected first tab is attached; the others stay detached until chosen.
        assertFalse(host(0).isDetached)
        assertTrue(host(1).isDetached)
        assertTrue(TaobaoOpener.INSTANCE.sdkReady)
        assertTrue(JingdongLauncher.shared.initialized)
        assertEquals(server.data().getAsJsonObject("config").getAsJsonObject("url").get("privacyPolicy").asString, Config.shared.config.url.privacyPolicy)
        // With terms already agreed, no terms popup appears.
        assertNull(findInWindows<Button>(R.id.popup_terms_agree))
    }

    @Test
    fun termsThenPrivacyAreAgreedInTurn() {
        launch()
        val url = Config.shared.config.url
        waitFor { findInWindows<Button>(R.id.popup_terms_agree) != null }
        findInWindows<Button>(R.id.popup_terms_agree)!!.performClick()
        waitFor { prefs.getString("termsOfUse", "") == url.termsOfUse }
        // Agreeing the terms stores only the terms URL; the privacy popup follows and needs its
        // own agree.
        assertEquals("", prefs.getString("privacyPolicy", ""))
        waitFor { findInWindows<Button>(R.id.popup_terms_agree) != null }
        findInWindows<Button>(R.id.popup_terms_agree)!!.performClick()
        waitFor { prefs.getString("privacyPolicy", "") == url.privacyPolicy }
    }

    @Test
    fun rejectingTheTermsEndsTheApp() {
        launch()
        waitFor { findInWindows<Button>(R.id.popup_terms_reject) != null }
        val exit = ExitTrap()
        // Installed only around the click and removed in finally, so the rest of the test run can
        // exit normally.
        System.setSecurityManager(exit)
        try {
            findInWindows<Button>(R.id.popup_terms_reject)!!.performClick()
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        // The app asked to exit with status 0 and stored no agreement.
        assertEquals(0, exit.status)
        assertEquals("", prefs.getString("termsOfUse", ""))
    }

    @Test
    fun updateDialogOpensItsUrl() {
        agreeTerms()
        // A larger release versionCode in the stub makes launch show the update dialog, whose
        // positive button views the release URL.
        server.data().getAsJsonObject("androidRelease").addProperty("versionCode", 20200101)
        launch()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("版本更新", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { true }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(server.data().getAsJsonObject("androidRelease").get("url").asString, intent.dataString)
    }

    @Test
    fun storedTokenSignsInAndInvalidTokenClearsIt() {
        agreeTerms()
        prefs.edit().putString("uniqueId", "u1001").putString("apiToken", "token-u1001").commit()
        launch()
        waitFor { User.shared.profile.mobileNumber == "13800000001" }

        // A second MainActivity with a token the server rejects removes both stored keys and
        // resets the profile's uniqueId to empty.
        prefs.edit().putString("apiToken", "stale").commit()
        controller = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { !prefs.contains("apiToken") }
        assertFalse(prefs.contains("uniqueId"))
        assertEquals("", User.shared.profile.uniqueId)
    }

    @Test
    fun tabsKeepTheirOwnStacksAndReselectPopsToStart() {
        agreeTerms()
        launch()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // Pushes taobaoSearch onto the first tab's stack before switching away.
        host(0).navController.navigate(R.id.action_taobaoHome_to_taobaoSearch, android.os.Bundle().apply { putString("query", "牛") })
        waitFor { true }
        nav.selectedItemId = R.id.user
        waitFor { !host(3).isDetached }
        assertTrue(host(0).isDetached)
        // The activity publishes the selected tab's nav controller.
        assertEquals(host(3).navController, activity.navLiveData!!.value)
        nav.selectedItemId = R.id.taobao
        waitFor { !host(0).isDetached }
        // Returning to the tab keeps its stack; selecting it again pops to taobaoHome.
        assertEquals(R.id.taobaoSearch, host(0).navController.currentDestination!!.id)
        nav.selectedItemId = R.id.taobao
        waitFor { host(0).navController.currentDestination!!.id == R.id.taobaoHome }
    }

    @Test
    fun backTwiceWithinTwoSecondsLeavesTheStartScreen() {
        agreeTerms()
        launch()
        // The first press only arms the exit; after 2.1 s it has expired, so the next press arms
        // it again and only the third, within two seconds, finishes.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        Thread.sleep(2100)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    private class ExitTrap : SecurityManager() {
        var status: Int? = null
        /**
         * Left empty so that installing this manager denies nothing but exit.
         */
        override fun checkPermission(perm: java.security.Permission) {}
        /**
         * Records the requested status and throws so the JVM does not exit; the test catches the
         * exception.
         */
        override fun checkExit(status: Int) {
            this.status = status
            throw SecurityException("exit")
        }
    }
}
