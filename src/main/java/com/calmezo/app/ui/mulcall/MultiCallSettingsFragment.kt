/*
 * Runs a settings screen for starting a call: the user enters a name and a number, toggles ring
 * and vibration, picks a style in a separate activity, and picks a duration from a grid. Every
 * interaction is routed through the ad helpers runAfterAd or runAfterFullAd before its work runs.
 * The start button resets the shared call state through CallInfoUtil and posts a CallState event
 * on EventBus, built from the current widget values. initView registers the fragment with EventBus
 * and onDestroyView unregisters it. Views are looked up through a per-id cache that is emptied
 * when the view is destroyed.
 */
package com.calmezo.app.ui.mulcall

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core.ads.common.tools.loadBannerAd
import core.ads.common.tools.runAfterAd
import core.ads.common.tools.runAfterFullAd
import com.callkit.app.data.call.CallInfoUtil
import com.callkit.app.data.call.CallState
import com.callkit.app.data.call.PeopleNumericKeyboardDialog
import com.callkit.app.data.call.TimeItem
import com.calmezo.app.ui.base.BaseFragment
import com.gm.powersave.photosensitive.R
import com.toolkit.common.util.ClickUtils
import com.toolkit.common.util.StatusBarUtil
import core.common.shared.tools.TableRegistry
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MultiCallSettingsFragment : BaseFragment() {
    private var timeAdapter: TimeItemAdapter? = null
    /**
     * Maps view ids to views found under the fragment's root; created lazily by findCachedView and
     * cleared in onDestroyView so views from a destroyed hierarchy are not handed out again.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The five duration options shown in the grid; the click handler keeps exactly one of them
     * selected.
     */
    private var timeItems: ArrayList<TimeItem>? = null
    /**
     * Style index carried by every Start or Update event; it starts at 1 and is replaced by the
     * value the style screen returns.
     */
    private var selectedStyle: Int? = 1
    /**
     * Chosen duration, starting at 5 to match the preselected TimeItem(5, true); it is written to
     * CallInfoUtil when the start button is tapped.
     */
    private var timeLimit: Int? = 5

    // Layout resource of this screen
    override fun getLayoutId(): Int = R.layout.fragment_multi_call_settings

    /**
     * Handles the return from StyleSelectActivity, launched with request code 101, and accepts
     * only result code 103. The "selectStyle" extra defaults to 0 when absent, and the label is
     * rebuilt with getStyleName, for example 3 gives the prefix followed by 3.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode != 102 && resultCode == 103) {
            requireActivity().runAfterFullAd({

            })
            // When data is null, selectedStyle becomes null and the label is set to an empty
            // string.
            selectedStyle = data?.getIntExtra("selectStyle", 0)
            val tvStyle = findCachedView(R.id.tv_style) as TextView
            tvStyle.text = selectedStyle?.let { getStyleName(it) } ?: ""
        }
    }

    /**
     * Unregistering here pairs with the register call in initView, so a recreated view registers
     * again without a duplicate.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        clearViewCache()
    }

    /**
     * Answers a cancel request by posting CallState.Cancelled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CallState.CancelRequest) {
        EventBus.getDefault().post(CallState.Cancelled)
    }

    override fun onReady() {}
    override fun onResume() {
        super.onResume()
        // initView sets this flag to true, so the banner loads on the first resume after each view
        // creation; later resumes find it false and skip the load.
        if (TableRegistry.getBoolean("isFirst4")) {
            TableRegistry.put("isFirst4", false)
            loadBannerAd(
                    requireActivity(),
                    findCachedView(R.id.fl_a_container) as FrameLayout
            )
        }
    }

    /**
     * Builds the label as a fixed prefix plus the index; getStyleIndex maps labels 1 to 4 back to
     * their numbers.
     */
    fun getStyleName(index: Int): String? {
        return "来电样式$index"
    }

    /**
     * Picks the event from the state CallInfoUtil reports. Idle and Cancelled post Start with a
     * fresh id from getCallId, Waiting posts Start reusing its own callId, and Active posts Update
     * with its callId. Any other state posts nothing. Each event carries the name text, the number
     * text, the ring and vibration checkbox states, and selectedStyle.
     */
    private fun sendCallInfo() {
        val callInfo = CallInfoUtil.getState()
        if (callInfo is CallState.Idle) {
            EventBus.getDefault().post(CallState.Start(CallInfoUtil.getCallId(),(findCachedView(R.id.rl_select_people) as TextView).text.toString(),(findCachedView(R.id.rl_select_number) as TextView).text.toString(),(findCachedView(R.id.cb_ring) as CheckBox).isChecked,(findCachedView(R.id.cb_shock) as CheckBox).isChecked, selectedStyle!!))
        } else if (callInfo is CallState.Waiting) {
            EventBus.getDefault().post(CallState.Start(callInfo.callId,(findCachedView(R.id.rl_select_people) as TextView).text.toString(),(findCachedView(R.id.rl_select_number) as TextView).text.toString(),(findCachedView(R.id.cb_ring) as CheckBox).isChecked,(findCachedView(R.id.cb_shock) as CheckBox).isChecked, selectedStyle!!))
        } else if (callInfo is CallState.Active) {
            EventBus.getDefault().post(CallState.Update(callInfo.callId,(findCachedView(R.id.rl_select_people) as TextView).text.toString(),(findCachedView(R.id.rl_select_number) as TextView).text.toString(),(findCachedView(R.id.cb_ring) as CheckBox).isChecked,(findCachedView(R.id.cb_shock) as CheckBox).isChecked, selectedStyle!!))
        } else if (callInfo is CallState.Cancelled) {
            EventBus.getDefault().post(CallState.Start(CallInfoUtil.getCallId(),(findCachedView(R.id.rl_select_people) as TextView).text.toString(),(findCachedView(R.id.rl_select_number) as TextView).text.toString(),(findCachedView(R.id.cb_ring) as CheckBox).isChecked,(findCachedView(R.id.cb_shock) as CheckBox).isChecked, selectedStyle!!))
        }
    }

    override fun initView() {
        // Arms the one-time banner load done in onResume.
        TableRegistry.put("isFirst4", true)
        StatusBarUtil.setPaddingTop(requireActivity(), findCachedView(R.id.rl_mulcall_top) as RelativeLayout)
        EventBus.getDefault().register(this)

        // A run left marked as running is reset to Idle with call time 0 before the controls are
        // wired.
        if (CallInfoUtil.isRunning()) {
            CallInfoUtil.setState(CallState.Idle)
            CallInfoUtil.setCallTime(0)
            CallInfoUtil.setRunning(false)
        }
        ClickUtils.setOnClickListener(findCachedView(R.id.rl_select_time) as LinearLayout, object : ClickUtils.OnClickListener {
            override fun onClick() {
                requireActivity().runAfterAd({

                })
            }
        })

        ClickUtils.setOnClickListener(findCachedView(R.id.rl_select_style) as RelativeLayout, object : ClickUtils.OnClickListener {
            override fun onClick() {
                requireActivity().runAfterAd({
                    val intent = Intent(requireContext(), StyleSelectActivity::class.java)
                    // The current label is turned back into an index and passed as "style"; a
                    // label outside styles 1 to 4 sends 0.
                    intent.putExtra("style", getStyleIndex((findCachedView(R.id.tv_style) as TextView).text.toString()))
                    startActivityForResult(intent, 101)
                })
            }
        })

        ClickUtils.setOnClickListener(findCachedView(R.id.rl_select_people) as TextView, object : ClickUtils.OnClickListener {
            override fun onClick() {
                requireActivity().runAfterAd({
                    // Mode 0 edits the name field; the number field below uses mode 1. The typed
                    // content is written back into the same TextView, which sendCallInfo later
                    // reads.
                    PeopleNumericKeyboardDialog(requireActivity(), 0).apply {
                        setOnInputListener(object : PeopleNumericKeyboardDialog.OnInputListener {
                            override fun onInput(content: String?) {
                                requireActivity().runAfterAd({
                                    (findCachedView(R.id.rl_select_people) as TextView).text = content
                                })
                            }
                        })
                    }.show()
                })
            }
        })

        ClickUtils.setOnClickListener(findCachedView(R.id.rl_select_number) as TextView, object : ClickUtils.OnClickListener {
            override fun onClick() {
                requireActivity().runAfterAd({
                    PeopleNumericKeyboardDialog(requireActivity(), 1).apply {
                        setOnInputListener(object : PeopleNumericKeyboardDialog.OnInputListener {
                            override fun onInput(content: String?) {
                                requireActivity().runAfterAd({
                                    (findCachedView(R.id.rl_select_number) as TextView).text = content
                                })
                            }
                        })
                    }.show()
                })
            }
        })

        ClickUtils.setOnClickListener(findCachedView(R.id.tv_ml_click) as TextView, object : ClickUtils.OnClickListener {
            override fun onClick() {
                // Order matters here: finishCall posts Idle and sets the code, then the duration
                // is stored in CallInfoUtil, and only then is the start or update event posted.
                requireActivity().runAfterFullAd({
                    finishCall()
                    CallInfoUtil.setCallTime(timeLimit!!)
                    sendCallInfo()
                })
            }
        })
        (findCachedView(R.id.cb_shock) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            requireActivity().runAfterAd({

            })
        }
        (findCachedView(R.id.cb_ring) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            requireActivity().runAfterAd({

            })
        }

        // The first option is preselected so the grid matches the initial timeLimit of 5.
        timeItems = arrayListOf(
                TimeItem(5, true),
                TimeItem(10, false),
                TimeItem(20, false),
                TimeItem(30, false),
                TimeItem(40, false)
        )
        // A two-column grid with vertical scrolling turned off, so the five options form three
        // rows inside the parent layout.
        val layoutManager = object : GridLayoutManager(requireActivity(), 2, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }

        }


        (findCachedView(R.id.rcv_time_item) as RecyclerView).layoutManager = layoutManager
        timeAdapter = TimeItemAdapter()
        (findCachedView(R.id.rcv_time_item) as RecyclerView).adapter = timeAdapter
        timeAdapter?.setList(timeItems)
        // Clears every flag and then toggles the tapped item, which was just cleared, so it always
        // ends up selected. timeLimit takes its value, for example tapping 20 leaves only 20
        // selected and sets timeLimit to 20.
        timeAdapter?.setOnItemClickListener { adapter, view, position ->
            for (item in timeItems!!) {
                item.selected = false
            }
            timeItems!![position].selected = !timeItems!![position].selected
            timeAdapter?.notifyDataSetChanged()
            timeLimit = timeItems!![position].value
        }
    }

    /**
     * Posts Idle and records code 9999 in CallInfoUtil before a new call event is sent.
     */
    private fun finishCall() {
        EventBus.getDefault().post(CallState.Idle)
        CallInfoUtil.setCode(9999)
    }

    /**
     * Any label other than the four known ones, including an empty label, maps to 0.
     */
    fun getStyleIndex(id: String): Int {
        return when (id) {
            "来电样式1" -> 1
            "来电样式2" -> 2
            "来电样式3" -> 3
            "来电样式4" -> 4
            else -> 0
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CallState.Idle) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CallState.Active) {}
    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns the cached view, or looks it up under the fragment's root and caches it. It returns
     * null without caching when the fragment has no view or the id is not found. Callers cast with
     * as, so they need the view to exist.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id) ?: return null
            viewCache!![id] = cachedView
        }
        return cachedView
    }
}
