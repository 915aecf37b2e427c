/*
 * Hosts the app's bottom-navigation shell. onCreate starts the AlibcTradeSDK and Kepler SDK once
 * each, colors and then hides the action bar, inflates the layout, and posts a config request
 * plus, when a saved uniqueId and apiToken exist, a token login. initBottomNav gives each tab
 * graph its own host fragment, keeps only the selected one attached, and publishes that tab's
 * NavController through navLiveData, which back handling, up navigation and the action bar all
 * read. getResources holds the font scale at the default on every lookup. On resume, and again
 * through onConfigLoaded, new clipboard text opens a search popup, but only while the saved policy
 * URLs match the loaded config and pasteboard use is enabled.
 */
package com.tordavel

import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.ui.setupActionBarWithNavController

import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.tordavel.data.Config
import com.tordavel.data.User
import com.jakewharton.threetenabp.AndroidThreeTen
import com.kepler.jd.login.KeplerApiManager

import app.jingdong.ApiRequester
import app.jingdong.ConfigUpdateHandler
import app.jingdong.ErrorMessageHandler
import app.jingdong.InitListener
import app.jingdong.JingdongLauncher
import app.jingdong.LoginResultHandler
import app.jingdong.NavItemSelectListener
import app.jingdong.NavStateListener
import app.jingdong.NavSelectedListener
import app.jingdong.TaobaoInitCallback
import app.jingdong.TaobaoOpener
import app.popup.SearchPopup

import shared.navigation.fragment.ext.NavigationHelper

import kotlin.jvm.internal.Ref

import org.json.JSONObject

class MainActivity: AppCompatActivity() {
    /**
     * Assigned at the end of initBottomNav and null until then.
     */
    var navLiveData: LiveData<NavController>? = null

    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 means the first
     * press on the start destination always shows it.
     */
    var lastBackPressTime: Long = 0

    /**
     * Last clipboard text that opened a popup, so the same text is not offered again on every
     * resume.
     */
    var lastClipboardText = ""

    /**
     * Accepts every item; it is passed to NavSelectedListener as the default listener.
     */
    val navItemSelectedListener: BottomNavigationView.OnNavigationItemSelectedListener = NavItemListener.INSTANCE

    override fun onBackPressed() {
        val controller = this.navLiveData?.value
        // With no controller yet, both sides are null and compare equal, so the double-press exit
        // path is taken.
        if (controller?.graph?.startDestination == controller?.currentDestination?.id) {
            val curTime = System.currentTimeMillis()
            // Example: presses at 10 000 ms and 11 500 ms are 1 500 apart, so the second exits; a
            // second press at 12 500 ms would show the hint again and restart the window.
            if (curTime - lastBackPressTime > 2000) {
                val text = "再按一次退出程序"
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
                lastBackPressTime = System.currentTimeMillis()
            } else {
                super.onBackPressed()
                finish()
            }
        } else {
            // Away from the start destination, the default back handling runs instead of the exit
            // hint.
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (Math.abs(newConfig.fontScale.minus(1.0f)) > 0.000001) {
            // The result is discarded; the call only runs the getResources override below, which
            // resets a changed font scale.
            getResources()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loads the ThreeTenABP time-zone data before any date code runs.
        AndroidThreeTen.init(this)

        val taobao = TaobaoOpener.INSTANCE
        val application = application
        // The sdkReady and initialized flags stop a recreated activity from starting either async
        // init a second time; each callback gets the singleton it belongs to.
        if (!taobao.sdkReady) {
            val callback = TaobaoInitCallback(taobao)
            AlibcTradeSDK.asyncInit(application, callback)
        }

        val jingdong = JingdongLauncher.shared
        val jingdongApplication = this.getApplication()
        if (!jingdong.initialized) {
            val jingdongInitListener = InitListener(jingdong)
            KeplerApiManager.asyncInitSdk(jingdongApplication, "YOUR_KEPLER_APP_KEY",
                    "YOUR_KEPLER_APP_SECRET", jingdongInitListener)
        }

        val actionBar = supportActionBar
        val orangeBackground = ColorDrawable(ContextCompat.getColor(this, R.color.colorOrange))
        // The background is set before hide(), so the bar already carries it when a fragment such
        // as QrScan shows it again.
        actionBar?.setBackgroundDrawable(orangeBackground)

        actionBar?.hide()

        // setStatusBarColor exists only from Lollipop (API 21) on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val window = getWindow()
            window?.setStatusBarColor(ContextCompat.getColor(this, R.color.colorOrange))
        }

        setContentView(R.layout.activity_main)

        // On a fresh start the tabs are built here; after recreation onRestoreInstanceState builds
        // them instead, so each path builds them once.
        if (savedInstanceState == null) {
            this.initBottomNav()
        }

        let {
            // let only scopes the locals, with it being the activity; the config request sends an
            // empty JSON body and both handlers receive the activity.
            val params = JSONObject()
            val requester = ApiRequester()
            val completedHandler = ConfigUpdateHandler(it)
            val failedHandler = ErrorMessageHandler(it)
            requester.post("config/get", params, failedHandler, completedHandler)
        }

        let {
            val userPrefs = it.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
            val uniqueId = userPrefs.getString("uniqueId", "")
            val apiToken = userPrefs.getString("apiToken", "")
            // The values go onto User.shared.profile before posting, while the body itself is an
            // empty JSONObject; LoginResultHandler also gets the preferences.
            if (!uniqueId.isNullOrEmpty() && !apiToken.isNullOrEmpty()) {
                User.shared.profile.uniqueId = uniqueId
                User.shared.profile.apiToken = apiToken
                val params = JSONObject()
                val requester = ApiRequester()
                val completedHandler = LoginResultHandler(userPrefs, it)
                val failedHandler = ErrorMessageHandler(it)
                requester.post("account/login/token", params, failedHandler, completedHandler)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        this.initBottomNav()
    }

    /**
     * Must run after setContentView because it looks up R.id.bottom_nav.
     */
    fun initBottomNav() {
        val navGraphIds = listOf(
                R.navigation.taobao,
                R.navigation.jingdong,
                R.navigation.pinduoduo,
                R.navigation.user
        )

        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_nav)
        // Shows labels on all items, even with four tabs.
        bottomNav.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED

        val manager = supportFragmentManager

        val intent = getIntent()

        val defaultNavListener = this.navItemSelectedListener

        // Keys are graph ids but are looked up with menu item ids, so each menu item must use the
        // same id as its graph.
        val navGraphTagSparseArray = SparseArray<String>()

        val liveData = MutableLiveData<NavController>()

        // Graph id of the first tab
        val defaultNavTabId = Ref.IntRef()
        // Held in Ref boxes so the listeners built below share the same mutable values.
        defaultNavTabId.element = 0

        // Both loops build the same tags, bottomNavigation#0 through bottomNavigation#3, in the
        // container nav_host_container.
        navGraphIds.forEachIndexed { i, navGraphId ->
            val tag = "bottomNavigation#" + i.toString()
            val graphFragment = NavigationHelper.obtainNavHostFragment(manager, tag, navGraphId, R.id.nav_host_container)

            val graphId = graphFragment.navController.graph.id
            if (i == 0) {
                defaultNavTabId.element = graphId
            }

            navGraphTagSparseArray.put(graphId, tag)

            // Only the selected tab's host stays attached; each commitNow settles the transaction
            // before the next tab is handled.
            if (bottomNav.selectedItemId == graphId) {
                liveData.value = graphFragment.navController
                // Example: with the first item selected, index 0 is attached and made primary, and
                // indices 1 to 3 are detached; a different selected tab is attached but not made
                // primary.
                val isPrimaryNavFragment = (i == 0)

                manager.beginTransaction().let {
                    it.attach(graphFragment)
                    if (isPrimaryNavFragment) {
                        it.setPrimaryNavigationFragment(graphFragment)
                    }
                    it.commitNow()
                }
            } else {
                manager.beginTransaction().let {
                    it.detach(graphFragment)
                    it.commitNow()
                }
            }
        }

        val activeNavTabTag = Ref.ObjectRef<String>()
        // SparseArray.get returns null when no graph id matches the selected item.
        activeNavTabTag.element = navGraphTagSparseArray.get(bottomNav.selectedItemId)
        val defaultNavTabTag = navGraphTagSparseArray.get(defaultNavTabId.element)
        val isOnDefaultNavTab = Ref.BooleanRef()
        // True when the shown tab's tag equals the first tab's, e.g. bottomNavigation#0 on both
        // sides.
        isOnDefaultNavTab.element = activeNavTabTag.element == defaultNavTabTag

        // This listener receives the shared Ref boxes and the liveData, so it reads and updates
        // the same active-tab state.
        bottomNav.setOnNavigationItemSelectedListener(
                NavSelectedListener(
                        manager, defaultNavListener, navGraphTagSparseArray, activeNavTabTag, defaultNavTabTag, isOnDefaultNavTab, liveData
                )
        )

        bottomNav.setOnNavigationItemReselectedListener(
                NavItemSelectListener(navGraphTagSparseArray, manager)
        )

        // Select the tab whose graph handles the launching intent's deep link
        navGraphIds.forEachIndexed { i, navGraphId ->
            val tag = "bottomNavigation#" + i.toString()
            val graphFragment = NavigationHelper.obtainNavHostFragment(manager, tag, navGraphId, R.id.nav_host_container)

            // setSelectedItemId goes through the selection listener set above, which is why the
            // listeners are installed before this loop; if several graphs match, the last one
            // wins.
            if (graphFragment.navController.handleDeepLink(intent)) {
                bottomNav.setSelectedItemId(graphFragment.navController.graph.id)
            }
        }

        val navGraphStateListener = NavStateListener(
                bottomNav, isOnDefaultNavTab, manager, defaultNavTabTag, defaultNavTabId, liveData
        )

        // Registered with the same Ref boxes and liveData as the selection listener.
        manager.addOnBackStackChangedListener(navGraphStateListener)

        // Observed with the activity as lifecycle owner, so the action bar follows each controller
        // the liveData publishes.
        object : Observer<NavController> {
            override fun onChanged(navController: NavController) {
                this@MainActivity.setupActionBarWithNavController(navController)
            }
        }.let {
            liveData.observe(this, it)
        }

        // Published last, after every listener is in place.
        navLiveData = liveData
    }

    /**
     * Runs on every lookup: a scale such as 1.3 differs from 1.0 by more than the tolerance, so
     * the resources are updated with a fresh default Configuration and text ignores the system
     * font size.
     */
    override fun getResources(): Resources {
        val resources: Resources = super.getResources()

        if (Math.abs(resources.configuration.fontScale.minus(1.0f)) > 0.000001) {
            val config = Configuration()
            config.setToDefaults()
            resources.updateConfiguration(config, resources.displayMetrics)
        }

        return resources
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every resume, so copying text in another app and returning offers it here.
        this.checkClipboardForLink()
    }

    fun onConfigLoaded() {
        // The config decides whether the clipboard may be read, so the check runs again once it
        // has arrived.
        this.checkClipboardForLink()
    }

    override fun onSupportNavigateUp(): Boolean {
        return navLiveData?.value?.navigateUp() ?: false
    }

    fun clearUserPrefs() {
        // Only the two login keys are removed; the stored policy URLs stay, and apply() writes
        // them out asynchronously.
        User.shared = User()

        val userPrefs = this.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        userPrefs?.edit()?.let {
            it.remove("uniqueId")?.remove("apiToken")?.apply()
        }
    }

    /**
     * Returns the first item's text of the primary clip, or null when there is no clip or the item
     * has no text.
     */
    fun readClipboardText(): String? {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboard.primaryClip?.let {
            it.getItemAt(0)?.let {
                it.text?.toString()
            }
        }
    }

    fun checkClipboardForLink() {
        val userPrefs = this@MainActivity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        val termsOfUse = userPrefs.getString("termsOfUse", "")
        val privacyPolicy = userPrefs.getString("privacyPolicy", "")

        // Nothing is read until both stored policy URLs match the loaded config and
        // enablePasteboard is true.
        if (termsOfUse != Config.shared.config.url.termsOfUse ||
                privacyPolicy != Config.shared.config.url.privacyPolicy ||
                !Config.shared.config.enablePasteboard) {
            return
        }

        this@MainActivity.readClipboardText()?.let {
            // Example: the same copied link seen on two resumes opens only one popup.
            if (it != lastClipboardText) {
                lastClipboardText = it
                SearchPopup(this@MainActivity, it).showQuery()
            }
        }
    }

    /**
     * The private constructor leaves INSTANCE as the one shared listener.
     */
    internal class NavItemListener private constructor() : BottomNavigationView.OnNavigationItemSelectedListener {

        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            return true
        }

        companion object {
            val INSTANCE = NavItemListener()
        }
    }
}
