/*
 * Shows the VPN node list as groups, lets the user switch between two tabs, and sends the chosen
 * node to MainFragActivity before going back. The rows always come from
 * mainActivity().refreshNodeList() through refreshData. refreshData runs on tab taps, on emissions
 * of the activity-scoped SharedViewModel's node and subscribe observers, and at start-up. The
 * refresh icon asks the activity for nodes and keeps spinning until the node observer fires or a
 * 20-second job stops it. State is shared through App fields (vpnStatus, isGeneralServer,
 * selectNodePosition, nowSelectClazzGroupNode, isSubscribed), which both the fragment and
 * NodeListAdapter read and write.
 */
package com.telvolio.fast.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fast.adlibrary.utils.LogUtil
import com.telvolio.fast.App
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.FragmentSelectServerBinding
import com.telvolio.fast.model.SharedViewModel
import com.telvolio.fast.modle.NodesBean
import com.telvolio.fast.network.NetWorkService
import com.telvolio.fast.network.QueryParamUtil
import com.telvolio.fast.util.config.Config
import com.telvolio.fast.util.ext.checkFreeEnds
import com.telvolio.fast.util.ext.getSelectNode
import com.telvolio.fast.util.ext.initSelectNode
import com.telvolio.fast.util.ext.refreshNodeList
import com.telvolio.fast.util.ext.setSelect
import com.skydoves.sandwich.ApiResponse
import com.trendyol.medusalib.navigator.transitionanimation.TransitionAnimationType
import dagger.hilt.android.AndroidEntryPoint
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 选服fragment
 */
@AndroidEntryPoint
class SelectNodeFragment :
    Hilt_SelectNodeFragment<FragmentSelectServerBinding, BaseViewModel, NodesBean, NodesBean.ClazzGroupNode>(
        R.layout.fragment_select_server
    ), VpnStatus.StateListener {
    /**
     * Built on first access with an empty list; refreshData fills it later through setList.
     */
    private val nodeAdapter: NodeListAdapter by lazy {
        NodeListAdapter(this, arrayListOf())
    }
    /**
     * Returns the single lazily built adapter, so every caller works on the same list and data.
     */
    override fun getAdapter(): BaseDelegateMultiAdapter<NodesBean.ClazzGroupNode, BaseViewHolder> {
        return nodeAdapter
    }

    /**
     * One row per group: the shown rows for a fetched NodesBean are its clazzList entries.
     */
    override fun getDataList(data: NodesBean): List<NodesBean.ClazzGroupNode> {
        return data.clazzList
    }

    private var isAutoRequest = false
    override fun isAutoRequest(): Boolean {
        return isAutoRequest
    }

    override fun setAutoRequest(isAutoRequest: Boolean) {
        this.isAutoRequest = isAutoRequest
    }

    private var isEnableLoadMore = false
    override fun isEnableLoadMore(): Boolean {
        return isEnableLoadMore
    }

    override fun setEnableLoadMore(isEnableLoadMore: Boolean) {
        this.isEnableLoadMore = isEnableLoadMore
    }

    /**
     * Wraps the query map as a request body for getNodes and hands back the raw
     * ApiResponse<String> unchanged.
     */
    override suspend fun getListRequestService(map: HashMap<String, Any>): ApiResponse<String> {
        return netWorkService.getNodes(QueryParamUtil.requestBody(map))
    }

    override fun setConnectedVPN(uuid: String?) {

    }

    @Inject
    lateinit var netWorkService: NetWorkService

    /**
     * Only records the state string in App.vpnStatus; the back-button handler compares it with
     * "CONNECTED". The fragment is registered as a listener only between onResume and onPause.
     */
    override fun updateState(
        state: String?,
        logmessage: String?,
        localizedResId: Int,
        level: ConnectionStatus?,
        intent: Intent?
    ) {
        App.vpnStatus = state
    }

    private var imageRefresh: ImageView? = null

    /**
     * Restyles the two tab labels. When changedTag is true it also flips App.isGeneralServer, so a
     * tap changes both the look and the flag. Start-up passes false so that only the style is
     * matched to the stored flag.
     */
    private fun clickTab(
        selectView: TextView,
        unSelectView: TextView,
        changedTag: Boolean = true
    ) {
        unSelectView.textSize = 14f
        unSelectView.setTextColor(Color.parseColor("#53799c"))
        // A colour int of 0 is fully transparent, which removes the selected-tab background.
        unSelectView.setBackgroundColor(0x00)
        selectView.textSize = 15f
        selectView.setTextColor(Color.parseColor("#2AEA2E"))
        selectView.setBackgroundResource(R.drawable.shape_tab_selected)
        if (changedTag) {
            App.isGeneralServer = !App.isGeneralServer
        }
    }

    /**
     * Holds the refresh-spinner timeout; delayLoadData uses it to keep at most one timeout
     * running.
     */
    private var timeOutJob: Job? = null

    /**
     * Stops the refresh spin after 20000 ms if no node update has arrived first. A second tap
     * while the job is active returns early, so timeouts never stack and the first tap's deadline
     * stands.
     */
    private fun delayLoadData() {
        if (timeOutJob?.isActive == true) {
            return
        }
        timeOutJob = lifecycleScope.launch {
            // Only the wait runs on IO. The coroutine then resumes on the lifecycleScope main
            // dispatcher, which is the right thread for clearAnimation.
            withContext(Dispatchers.IO) {
                delay(20000)
            }
            imageRefresh?.clearAnimation()
        }
    }

    /**
     * Paired with the removal in onPause so that VPN state reaches App.vpnStatus only while the
     * fragment is resumed. Any exception from registration is ignored.
     */
    override fun onResume() {
        super.onResume()
        try {
            VpnStatus.addStateListener(this)
        } catch (e: Exception) {

        }

    }

    override fun onPause() {
        try {
            VpnStatus.removeStateListener(this)
        } catch (e: Exception) {

        }
        super.onPause()
    }

    /**
     * Drops the view reference so a late timeout or observer call sees null instead of a destroyed
     * view.
     */
    override fun onDestroyView() {
        imageRefresh = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the stored position is 0, the activity's current selectNode is re-applied through
        // initSelectNode before initView builds the list.
        if (App.selectNodePosition == 0) {
            (requireActivity() as MainFragActivity).selectNode?.let { initSelectNode(it) }
        }
        initView()
        setTopTitle(view, getString(R.string.select_server_fragment_title), true)
        val topLeft = view.findViewById<ImageView>(R.id.top_left)
        topLeft.setOnClickListener {
            try {
                App.nowSelectClazzGroupNode?.let { LogUtil.e(it.class_name) }
                // On back, the list's selected node is pushed to the activity with the false flag,
                // but only when the VPN is not connected and rows exist. Any error is swallowed,
                // so goBack below still runs.
                if ("CONNECTED" != App.vpnStatus && adapter.data.isNotEmpty()) {
                    val selectNode = adapter.data.getSelectNode()
                    if (selectNode != null) {
                        this.mainActivity()?.setSelectNode(selectNode, false)
                    }
                }
            } catch (e: Exception) {
            }
            this.goBack()
        }
        // Refresh: the activity reloads nodes, the top-right icon spins, and delayLoadData puts a
        // limit on the spin. The node observer below stops it early.
        setTopRightIcon(R.mipmap.refresh, 1000L) {
            (requireActivity() as MainFragActivity).getNodes()
            val anim: Animation = AnimationUtils.loadAnimation(requireActivity(), R.anim.loading_anim)
            imageRefresh = view.findViewById(R.id.top_iv_right)
            imageRefresh?.startAnimation(anim)
            delayLoadData()
        }
        // A subscriber only hides the button; anyone else is taken to SubscribeFragment.
        binding.ivGoPremium.setOnClickListener {
            if (App.querySubscribed()) {
                binding.ivGoPremium.visibility = View.GONE
            } else {
                this.startNav(SubscribeFragment(), TransitionAnimationType.BOTTOM_TO_TOP)
            }
        }
        this.mainActivity()?.sendLog4Debug("on_nodes")
        // Activity-scoped ViewModel, observed with viewLifecycleOwner so it stops with the view. A
        // null emission is ignored. Otherwise the pending timeout is cancelled, the spin is
        // stopped and the list is rebuilt from the activity.
        ViewModelProvider(requireActivity()).get(SharedViewModel::class.java).nodeObserver()
            .observe(viewLifecycleOwner, Observer {
                if (it == null) {
                    return@Observer
                }
                if (timeOutJob?.isActive == true) {
                    timeOutJob?.cancel("handStop")
                }
                imageRefresh?.clearAnimation()
                refreshData()
            })
        // Acts only on non-null emissions while subscribed: it hides the premium button and
        // rebuilds the list 300 ms later on the top view's queue.
        ViewModelProvider(requireActivity()).get(SharedViewModel::class.java).subscribeObserver()
            .observe(viewLifecycleOwner, Observer {
                if (it == null) {
                    return@Observer
                }
                if (!App.querySubscribed()) {
                    return@Observer
                }
                binding.ivGoPremium.visibility = View.GONE
                binding.topView.postDelayed({
                    refreshData()
                }, 300)
            })

        // The guard makes a tap on the already active tab do nothing. Otherwise clickTab flips
        // App.isGeneralServer before refreshData runs. Example: flag true, tab2 tapped, flag
        // becomes false, then the list reloads.
        binding.tvTab1.setOnClickListener {
            if (App.isGeneralServer) {
                return@setOnClickListener
            }
            clickTab(
                binding.tvTab1,
                binding.tvTab2
            )
            refreshData()
        }
        binding.tvTab2.setOnClickListener {
            if (!App.isGeneralServer) {
                return@setOnClickListener
            }
            clickTab(
                binding.tvTab2,
                binding.tvTab1
            )
            refreshData()
        }
        // Initial styling follows the stored flag and passes false so the flag is not flipped.
        if (App.isGeneralServer) {
            clickTab(
                binding.tvTab1,
                binding.tvTab2,
                false
            )
        } else {
            clickTab(
                binding.tvTab2,
                binding.tvTab1,
                false
            )
        }
        // Matches the premium button to the current subscription state on each view creation.
        binding.ivGoPremium.visibility = if (App.querySubscribed()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun initView() {
        // Pull-to-refresh is off; the only list sources are refreshData and the refresh icon.
        swipeLayout?.isEnabled = false
        refreshData()
        // Registers both child ids so the child-click listener below receives taps on them.
        nodeAdapter.addChildClickViewIds(R.id.lt_left,R.id.lt_right)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                // Toggles expansion unless the group passes checkFreeEnds or is auto. Rebinding
                // just this row lets convert show or hide its child container.
                R.id.lt_left -> {
                    if (!item.checkFreeEnds()) {
                        if (item.isAuto() == 1) {
                            return@setOnItemChildClickListener
                        }
                        if (item.isExpend() != 1) {
                            item.setExpend(1)
                        } else {
                            item.setExpend(0)

                        }
                        adapter.notifyItemRangeChanged(position, 1)
                    }
                }
                // A tap on a group's right side selects the whole group. Non-subscribers on a VIP
                // group, and groups passing checkFreeEnds, are sent to the subscribe page instead.
                R.id.lt_right -> {
                    val mainActivity = mainActivity() ?: return@setOnItemChildClickListener
                    if ((!App.isSubscribed && item.is_vip() == 1) || item.checkFreeEnds()) {
                        this.startNav(
                            SubscribeFragment(),
                            TransitionAnimationType.BOTTOM_TO_TOP
                        )
                    } else {
                        // The group's best node is stamped with the group's class_id, stored as
                        // App.nowSelectClazzGroupNode's bestNode, sent to the activity and
                        // initSelectNode, and its row index is saved. setSelect and the full
                        // rebind run even when no best node exists.
                        val selectNode = item.getBestNode()
                        if (selectNode != null) {
                            mainActivity.isSelectAutoNode = item.isAuto() == 1
                            selectNode.class_id = item.class_id
                            App.nowSelectClazzGroupNode = item
                            App.nowSelectClazzGroupNode?.run {
                                this.bestNode = selectNode
                            }
                            mainActivity.setSelectNode(selectNode)
                            selectNode.run {
                                initSelectNode(this)
                            }
                            App.selectNodePosition = position
                        }
                        adapter.data.setSelect()
                        adapter.notifyItemRangeChanged(0, adapter.data.size)
                        this.goBack()
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole list with whatever the activity builds; if no activity is reachable, null
     * is passed.
     */
    private fun refreshData() {
        adapter.setList(mainActivity()?.refreshNodeList())
    }

    /**
     * 选服fragment的列表适配器
     * @property parentFragment SelectNodeFragment 选服fragment实例
     * @property clazz_hint Int  分组头部标识
     * @property clazz_normal Int 分组 标识
     */
    class NodeListAdapter(
        val parentFragment: SelectNodeFragment, list: ArrayList<NodesBean.ClazzGroupNode>
    ) : BaseDelegateMultiAdapter<NodesBean.ClazzGroupNode, BaseViewHolder>(list), LoadMoreModule {
        /**
         * View-type ids returned by the delegate below, each mapped to its own layout.
         */
        private val clazz_hint = 1;
        private val clazz_normal = 2;

        init {
            setMultiTypeDelegate(object : BaseMultiTypeDelegate<NodesBean.ClazzGroupNode>() {
                override fun getItemType(data: List<NodesBean.ClazzGroupNode>, position: Int): Int {
                    // isNotice 0 or 3 uses the group layout, and any other value uses the notice
                    // layout. Example: 404 gets the notice layout, and convert hides its text.
                    return if (data[position].isNotice()==0 || data[position].isNotice()==3) {
                        clazz_normal
                    } else {
                        clazz_hint
                    }

                }
            })
            getMultiTypeDelegate()?.let {
                //代表多布局添加多itemType，可以addItemType多个
                it.addItemType(clazz_hint, R.layout.item_notice_node)
                    .addItemType(clazz_normal, R.layout.item_select_server_group)
            }
        }

        override fun convert(helper: BaseViewHolder, item: NodesBean.ClazzGroupNode) {
            // Notice rows (1, 2, 404) are styled and then return, so none of the group binding
            // below runs for them.
            if (item.isNotice()==1||item.isNotice()==2||item.isNotice()==404) {
                val tvNotice = helper.getView<TextView>(R.id.tv_notice)
                tvNotice.visibility = View.VISIBLE
                when (item.isNotice()) {
                    404 -> {
                        tvNotice.visibility = View.GONE
                    }
                    1 -> {
                        tvNotice.setBackgroundResource(R.drawable.shape_notice_1)
                        tvNotice.setTextColor(Color.parseColor("#F3731E"))
                        tvNotice.text = parentFragment.getString(R.string.notice_upgrade_to_premium)
                    }
                    2 -> {
                        tvNotice.setBackgroundResource(R.drawable.shape_notice_2)
                        tvNotice.setTextColor(Color.parseColor("#36D338"))
                        tvNotice.text = parentFragment.getString(R.string.notice_after_subscribing)
                    }
                }
                // Taps do something only for notices 1 and 2. Subscribers just get the fragment's
                // premium button hidden; others are sent to SubscribeFragment.
                tvNotice.setOnClickListener {
                    if (item.isNotice() == 1 || item.isNotice() == 2) {
                        if (App.isSubscribed) {
                            parentFragment.binding.ivGoPremium.visibility = View.GONE
                        } else {
                            parentFragment.startNav(
                                SubscribeFragment(),
                                TransitionAnimationType.BOTTOM_TO_TOP
                            )
                        }
                    }
                }
                return
            }
            // Auto groups show the bare name, plus the uppercased class name only when isNotice is
            // 3. Other groups show a node count, e.g. "Name(4)" for four nodes and "Name(0)" for a
            // null list.
            if (item.isAuto()==1) {
                helper.setText(R.id.group_name, item.group_name)
                if(item.isNotice()==3){
                    helper.setText(R.id.tv_node_clazz_name,
                        item.class_name.uppercase()
                    )
                    helper.setVisible(R.id.tv_node_clazz_name,true)
                }else{
                    helper.setGone(R.id.tv_node_clazz_name,true)
                }
            } else {
                helper.setText(
                    R.id.group_name, item.group_name + "(" + (item.group_nodes?.size ?: 0) + ")"
                )
                helper.setGone(R.id.tv_node_clazz_name,true)
            }
            // VIP badge: hidden for subscribers. For auto groups with notice 3 it follows the best
            // node's vip flag (no best node means hidden); otherwise it follows the group's own
            // flag.
            if (App.isSubscribed) {
                helper.setGone(R.id.iv_number, true);
            } else {
                if (item.isAuto()==1 && item.isNotice()==3){
                    helper.setGone(R.id.iv_number, (item.bestNode?.is_vip() ?: 0) != 1)
                }else{
                    helper.setGone(R.id.iv_number, item.is_vip() != 1)
                }
            }
            // The best node is computed once and cached on the item. Example pings [999999, 80,
            // 40]: the first node is taken, then 80 beats 999999, then 40 beats 80, so the best is
            // 40. Example [120, 999999]: 120 is kept. A ping of 0 also wins the second branch.
            if (item.bestNode == null && !item.group_nodes.isNullOrEmpty()) {
                item.group_nodes?.forEach { node ->
                    if (item.bestNode == null) {
                        item.bestNode = node
                    } else if (node.ping != 999999 && node.ping < item.bestNode!!.ping) {
                        item.bestNode = node
                    } else {
                        if (node.ping > 0 && item.bestNode!!.ping == 999999) {
                            item.bestNode = node
                        }
                    }
                }
            }
            // A recycled holder drops the child rows and tick of the group it showed before.
            helper.getView<LinearLayout>(R.id.lt_child).removeAllViews()
            helper.getView<CheckBox>(R.id.cb_group_check).isChecked = false
            // Rows whose pings are still unmeasured are left as they are
            item.group_nodes?.forEach { node ->
                if (node.ping == 0) {
                    // This returns from convert itself, not just from forEach. Any child with ping
                    // 0 therefore leaves the ping label, flag, expand icon and mask as the
                    // recycled view last had them.
                    return
                }
            }
            // Same early stop for a best node whose ping is 0, including one set from a tap
            // elsewhere.
            if ((item.bestNode?.ping ?: 999999) == 0) {
                return
            }
            // 999999 shows the time-out label in place of the millisecond text.
            val bestPing = item.bestNode?.ping ?: 999999
            if (bestPing != 999999) {
                helper.setGone(R.id.tv_ping,false)
                helper.setGone(R.id.tv_time_out,true)
                helper.setText(R.id.tv_ping,"${item.bestNode?.ping}ms")
            } else {
                helper.setGone(R.id.tv_ping,true)
                helper.setGone(R.id.tv_time_out,false)
            }

            // The header flag comes from the best node's country code through
            // Config.getImageCountry.
            Glide.with(parentFragment).load(Config.getImageCountry(item.bestNode?.node_country_code))
                .into(helper.getView<ImageView>(R.id.iv_touxiang))
            if (item.isExpend() != 1) {
                helper.setImageResource(
                    R.id.iv_expend, R.mipmap.pull_down
                )
            } else {
                helper.setImageResource(
                    R.id.iv_expend, R.mipmap.pull_up
                )
            }
            // Auto groups never show the expand arrow, which matches lt_left ignoring them.
            helper.setGone(R.id.iv_expend, item.isAuto() == 1)
            // The group tick follows isSelect only when the group's kind matches the activity's
            // mode. Example: isSelectAutoNode true and a manual group with isSelect 1 gives an
            // unchecked box.
            if ((parentFragment.requireActivity() as MainFragActivity).isSelectAutoNode && item.isAuto() != 1) {
                helper.getView<CheckBox>(R.id.cb_group_check).isChecked = false
            } else if (!(parentFragment.requireActivity() as MainFragActivity).isSelectAutoNode && item.isAuto() == 1) {
                helper.getView<CheckBox>(R.id.cb_group_check).isChecked = false
            } else {
                helper.getView<CheckBox>(R.id.cb_group_check).isChecked = item.isSelect() == 1
            }

            val container = helper.getView<LinearLayout>(R.id.lt_child)
            // Hidden unless expanded. The views are cleared again because each bind inflates every
            // child row from scratch.
            container.visibility = if (item.isExpend() != 1) View.GONE else View.VISIBLE
            container.removeAllViews()
            // Each child is stamped with its group's class_id here, so it carries the class_id
            // even if selected without the group tap.
            item.group_nodes?.forEach { node ->
                node.class_id = item.class_id
                val childView = parentFragment.layoutInflater.inflate(
                    R.layout.item_select_server_node, null
                )
                childView.findViewById<TextView>(R.id.tv_name_child).text = "${node.node_id}"
                Glide.with(parentFragment)
                    .load(Config.getImageCountry(node.node_country_code))
                    .into(childView.findViewById<ImageView>(R.id.iv_touxiang))
                if (node.ping != 999999) {

                    childView.findViewById<TextView>(R.id.tv_ping_child).text = "${node.ping}ms"
                    childView.findViewById<View>(R.id.tv_ping_child).visibility = View.VISIBLE
                    childView.findViewById<View>(R.id.tv_time_out_child).visibility = View.GONE
                } else {
                    childView.findViewById<View>(R.id.tv_ping_child).visibility = View.GONE
                    childView.findViewById<View>(R.id.tv_time_out_child).visibility = View.VISIBLE
                }
                // Same mode rule as the group tick, applied to each child row.
                if ((parentFragment.requireActivity() as MainFragActivity).isSelectAutoNode && item.isAuto() != 1) {
                    childView.findViewById<CheckBox>(R.id.cb_check).isChecked = false
                } else if (!(parentFragment.requireActivity() as MainFragActivity).isSelectAutoNode && item.isAuto() == 1) {
                    childView.findViewById<CheckBox>(R.id.cb_check).isChecked = false
                } else {
                    childView.findViewById<CheckBox>(R.id.cb_check).isChecked = node.isSelect() == 1
                }
                if (App.isSubscribed) {
                    childView.findViewById<ImageView>(R.id.iv_number).visibility = View.GONE
                } else {

                    childView.findViewById<ImageView>(R.id.iv_number).visibility = if (node.is_vip() == 1) View.VISIBLE else View.GONE
                }
                // Picking one child always switches to manual mode and overwrites the group's
                // cached bestNode, so the header shows this node on the next bind. Unlike the
                // group tap, only the VIP check applies here; checkFreeEnds is not consulted.
                childView.findViewById<View>(R.id.lt_right).setOnClickListener {
                    val mainActivity = parentFragment.mainActivity() ?: return@setOnClickListener
                    if ((!App.isSubscribed) && node.is_vip() == 1) {
                        parentFragment.startNav(
                            SubscribeFragment(),
                            TransitionAnimationType.BOTTOM_TO_TOP
                        )
                    } else {
                        mainActivity.isSelectAutoNode = false
                        App.nowSelectClazzGroupNode = item
                        App.nowSelectClazzGroupNode?.run {
                            this.bestNode = node
                        }
                        mainActivity.setSelectNode(node)
                        node.run {
                            initSelectNode(this)
                        }
                        // The position saved is that of the group row, not the child inside it.
                        App.selectNodePosition = this@NodeListAdapter.getItemPosition(item)
                        parentFragment.adapter.data.setSelect()
                        parentFragment.adapter.notifyItemRangeChanged(
                            0, parentFragment.adapter.data.size
                        )
                        parentFragment.goBack()
                    }
                }
                container.addView(childView)
            }
            // The mask appears under the same checkFreeEnds condition that blocks expansion and
            // sends group taps to the subscribe page.
            if (item.checkFreeEnds()){
                helper.setGone(R.id.view_group_mask,false)
            }else{
                helper.setGone(R.id.view_group_mask,true)
            }
        }
    }
}
