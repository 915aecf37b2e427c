/*
 * Shows the account home screen: a login button or the user's mobile number, three cashback
 * amounts, and a list of fixed menu rows, help entries from Config and a version row. A
 * main-thread Handler runs updateRunnable every second from onViewCreated and onResume until
 * onPause. autoUpdate lets that tick do real work at most once per 60 s. For guests it redraws the
 * stored profile; for signed-in users it posts account/update with two AccountLoginCallback
 * objects that hold this fragment. Views are looked up through an id cache that onDestroyView
 * clears.
 */
package com.tordavel.user

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tordavel.R
import com.tordavel.data.Config
import com.tordavel.data.User

import org.json.JSONObject

import app.jingdong.ViewIds
import app.jingdong.ApiRequester
import app.user.click.HelpClickListener
import unnamed.AccountLoginCallback
import unnamed.UserHomeClickListener

class UserHome : Fragment() {
    /**
     * Time in ms before which autoUpdate does nothing; starting at 0 makes the first tick do its
     * work at once.
     */
    private var lastUpdateTime: Long = 0
    /**
     * Created in onCreate, so it exists before onViewCreated, onResume or onPause use it.
     */
    private lateinit var mainHandler: Handler
    private lateinit var recyclerViewAdapter: RecyclerAdapter
    /**
     * Reschedules itself every 1000 ms, but autoUpdate throttles real work to once per 60 s. It is
     * removed in onPause and posted again in onResume and onViewCreated.
     */
    private val updateRunnable = object : Runnable {
        override fun run() {
            autoUpdate()
            mainHandler.postDelayed(this, 1000L)
        }
    }

    /**
     * Maps view ids to views of the current hierarchy; it must be cleared when the view is
     * destroyed, or a new view would reuse stale entries.
     */
    private var viewCache = HashMap<Int, View>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val activity = activity as AppCompatActivity
        // Hides the action bar for this screen; UserHelp shows it again when it opens.
        activity.supportActionBar?.hide()
        return inflater.inflate(R.layout.fragment_user_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val loginClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Navigates to the login screen with no arguments.
                NavHostFragment.findNavController(this@UserHome).navigate(R.id.action_userHome_to_userLogin, null)
            }
        }
        (this.findCachedView(ViewIds.accontLoginButton) as Button).setOnClickListener(
                loginClickListener
        )

        // The adapter keeps this fragment as parentFragment, and each row's click listener is
        // given the adapter, so rows can reach back to the fragment.
        recyclerViewAdapter = RecyclerAdapter(parentFragment = this@UserHome)
        (this.findCachedView(ViewIds.user_home_recyclerview) as RecyclerView).apply {
            // Tells the RecyclerView that adapter changes do not alter its own size.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = recyclerViewAdapter
        }
        (this.findCachedView(ViewIds.user_home_recyclerview) as RecyclerView).addItemDecoration(
            DividerItemDecoration(
                (this.findCachedView(ViewIds.user_home_recyclerview) as RecyclerView).context,
                DividerItemDecoration.VERTICAL
            )
        )

        // Draws the stored profile immediately instead of waiting for the first tick, then starts
        // the tick.
        updateProfileViews()
        mainHandler.post(updateRunnable)
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Guests see the login button and the name is hidden; signed-in users see their mobile number
     * instead. INVISIBLE keeps each hidden view's layout space. Amounts use two decimals, so 12.5
     * shows as 12.50.
     */
    private fun updateProfileViews() {

        if (User.shared.profile.isGuest) {
            (this.findCachedView(ViewIds.accontLoginButton) as Button).visibility = View.VISIBLE
            (this.findCachedView(ViewIds.accountName) as TextView).visibility = View.INVISIBLE
        } else {
            (this.findCachedView(ViewIds.accontLoginButton) as Button).visibility = View.INVISIBLE
            (this.findCachedView(ViewIds.accountName) as TextView).visibility = View.VISIBLE
            (this.findCachedView(ViewIds.accountName) as TextView).text =
                User.shared.profile.mobileNumber
        }

        (this.findCachedView(ViewIds.cashback_total) as TextView).text =
            String.format("%.2f", User.shared.profile.cashbackTotal)

        (this.findCachedView(ViewIds.cashback_locked) as TextView).text =
            String.format("%.2f", User.shared.profile.cashbackLocked)
        (this.findCachedView(ViewIds.cashback_ready) as TextView).text =
            String.format("%.2f", User.shared.profile.cashbackReady)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Bound to the main looper, so updateRunnable and everything it calls run on the UI thread
        // where views may be touched.
        mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Same lookup as in UserHelp: a cache hit is returned, otherwise the current view is searched;
     * null is returned uncached when there is no view or no match.
     */
    private fun findCachedView(id: Int): View? {
        var ret: View? = null
        ret = viewCache[id]
        if (ret == null) {
            ret = view?.findViewById(id) ?: return null
            viewCache[id] = ret
        }

        return ret
    }

    override fun onPause() {
        super.onPause()

        // Stops the one-second tick while paused, so no redraws or requests run in the background.
        mainHandler.removeCallbacks(updateRunnable)
    }

    override fun onResume() {
        super.onResume()

        mainHandler.post(updateRunnable)
    }

    private fun autoUpdate() {
        // Example: with lastUpdateTime 0, a tick at 1000 ms does the work and sets 61000; ticks at
        // 2000 through 60000 skip, and the tick at 61000 works again.
        var currentMillis = System.currentTimeMillis()
        if (currentMillis >= lastUpdateTime) {
            lastUpdateTime = currentMillis + 60000
            Log.d("UI", "updateAuto")

            // Guests have nothing to fetch, so only the stored profile is redrawn.
            if (User.shared.profile.isGuest) {
                updateProfileViews()
            } else {
                // The request body is an empty JSON object.
                val jsonInput = JSONObject()
                ApiRequester().post(
                    "account/update",
                    jsonInput,
                    AccountLoginCallback(0, this@UserHome),
                    AccountLoginCallback(1, this@UserHome)
                )
            }
        }
    }

    companion object {
        /**
         * Called from the account/update callback once the new profile is stored. A home whose
         * view is gone (another screen opened meanwhile) shows it when its view is created again.
         */
        @JvmStatic
        fun refreshProfile(home: UserHome) {
            if (home.view != null) home.updateProfileViews()
        }
    }

    /**
     * Builds the home list from three sections: fixed rows at positions below itemOffset, the
     * Config help entries, and one trailing version row.
     */
    class RecyclerAdapter(@JvmField val parentFragment: UserHome) :
        RecyclerView.Adapter<RecyclerAdapter.ItemHolder>() {

        // Number of fixed rows shown before the help entries
        private val itemOffset = 6
        /**
         * 6 fixed rows, plus one per help entry, plus the version row; with 3 help entries that
         * gives 10 rows.
         */
        override fun getItemCount(): Int {
            return itemOffset + Config.shared.config.help.size + 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.fragment_user_home_list_item, parent, false)
            return ItemHolder(view)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            // Positions 0 to 5 are the fixed menu rows, each given a UserHomeClickListener with
            // its position and this adapter.
            when(position) {
                0 -> {
                    holder.item.findViewById<TextView>(R.id.list_title).text = "红包"
                    holder.item.findViewById<TextView>(R.id.list_annotation).text = "❯"
                    holder.item.setOnClickListener(UserHomeClickListener(position, this))
                }
                1 -> {
                    holder.item.findViewById<TextView>(R.id.list_title).text = "淘宝订单"
                    holder.item.findViewById<TextView>(R.id.list_annotation).text = "❯"
                    holder.item.setOnClickListener(UserHomeClickListener(position, this))
                }
                2 -> {
                    holder.item.findViewById<TextView>(R.id.list_title).text = "京东订单"
                    holder.item.findViewById<TextView>(R.id.list_annotation).text = "❯"
                    holder.item.setOnClickListener(UserHomeClickListener(position, this))
                }
                3 -> {
                    holder.item.findViewById<TextView>(R.id.list_title).text = "拼多多订单"
                    holder.item.findViewById<TextView>(R.id.list_annotation).text = "❯"
                    holder.item.setOnClickListener(UserHomeClickListener(position, this))
                }
                4 -> {
                    holder.item.findViewById<TextView>(R.id.list_title).text = "提现"
                    holder.item.findViewById<TextView>(R.id.list_annotation).text = "❯"
                    holder.item.setOnClickListener(UserHomeClickListener(position, this))
                }
                5 -> {
                    holder.item.findViewById<TextView>(R.id.list_title).text = "设置"
                    holder.item.findViewById<TextView>(R.id.list_annotation).text = "❯"
                    holder.item.setOnClickListener(UserHomeClickListener(position, this))
                }
                in itemOffset..(itemOffset + Config.shared.config.help.size - 1) -> {
                        val item = Config.shared.config.help[position - itemOffset]
                        holder.item.findViewById<TextView>(R.id.list_title).text = item.title
                        holder.item.findViewById<TextView>(R.id.list_annotation).text = "❯"
                        // Help rows get a HelpClickListener holding this adapter and the chosen
                        // help entry instead of a position.
                        holder.item.setOnClickListener(HelpClickListener(this, item))
                }
                // The version row is the only row with no click listener: a reused holder's is cleared.
                itemOffset + Config.shared.config.help.size -> {
                    holder.item.findViewById<TextView>(R.id.list_title).text = "购物省省版本"
                    holder.item.findViewById<TextView>(R.id.list_annotation).text =
                            "1.3.0 (20191225)"
                    holder.item.setOnClickListener(null)
                }
            }
        }

        /**
         * Exposes the inflated row view as item so onBindViewHolder can find its title and
         * annotation views.
         */
        class ItemHolder(val item: View) : RecyclerView.ViewHolder(item)
    }
}
