/*
 * Shows the installed applications in a checkable list and lets the user switch between a global
 * mode and a custom mode in which each app can be ticked or unticked. initView loads the apps in
 * the background and marks each one selected unless its package name is in the comma-separated
 * string from CacheUtil.getDisableVppAppStr. It then sorts them by label and fills the adapter.
 * setMode keeps both checkboxes, the list visibility and the cached mode flag in step with
 * isCustomApp. The back button writes the unselected package names back and, if anything changed,
 * sends a MSG_APP event through the activity-scoped SharedViewModel.
 */
package com.telvolio.fast.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvolio.fast.App
import com.telvolio.fast.R
import com.telvolio.fast.base.BaseActivity
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.FragmentSetAppBinding
import com.telvolio.fast.model.SelectNodeOrAppEvent
import com.telvolio.fast.model.SharedViewModel
import com.telvolio.fast.modle.NodesBean
import com.telvolio.fast.network.NetWorkGsonService
import com.telvolio.fast.network.NetWorkService
import com.telvolio.fast.network.QueryParamUtil
import com.skydoves.sandwich.ApiResponse
import dagger.hilt.android.AndroidEntryPoint
import de.blinkt.openvpn.utils.CacheUtil
import java.text.Collator
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class SelectAppFragment : Hilt_SelectAppFragment<FragmentSetAppBinding, BaseViewModel, NodesBean, NodesBean.PkgInfo>(R.layout.fragment_set_app) {
    /**
     * Read by convert when a row is bound, so checkboxes appear ticked only while custom mode is
     * on.
     */
    var isCustomApp = false
    /**
     * Set by any row or mode tap; only when true does the back button send the selection event.
     */
    private var isChange = false
    /**
     * Fetched from the activity's ViewModelProvider on the first back press that has changes, then
     * reused.
     */
    private var model: SharedViewModel? = null

    @Inject
    lateinit var netWorkService: NetWorkService

    @Inject
    lateinit var netWorkGsonService: NetWorkGsonService

    private fun initView() {
        // The rows come from the package manager rather than a paged request, so pull-to-refresh
        // is turned off.
        swipeLayout?.isEnabled = false

        val packageManager = App.appContext.packageManager

        lifecycleScope.launch {
            showProgress()
            val apps = withContext(Dispatchers.IO) {
                packageManager.getInstalledApplications(0)
            }
            val list = ArrayList<NodesBean.PkgInfo>()
            // For example, a stored "a.b,c.d" leaves apps a.b and c.d unselected and every other
            // app selected, while an empty string selects all apps.
            val disableVppAppStr=CacheUtil.getDisableVppAppStr()
            val disableVppApps=disableVppAppStr.split(",")
            apps.forEach {
                list.add(NodesBean.PkgInfo(it,"",
                    disableVppAppStr.isEmpty() || disableVppApps.isEmpty() || disableVppApps.indexOf(it.packageName)<0))
            }

            // Sorting runs off the main thread because each comparison loads two application
            // labels.
            withContext(Dispatchers.IO){
                // sort by app label
                list.sortWith { pkg1, pkg2 ->
                    var result = 0
                    // If a label lookup throws, the pair compares as equal (0), and a
                    // Chinese-locale Collator is built for every comparison.
                    try {
                        val name1=App.appContext.packageManager.getApplicationLabel(pkg1.app).toString()
                        val name2=App.appContext.packageManager.getApplicationLabel(pkg2.app).toString()
                        val comparator = Collator.getInstance(Locale.CHINESE)
                        result = comparator.compare(name1, name2)
                    } catch (e: Exception) {
                    }
                    return@sortWith result
                }
            }

            // Runs back on the coroutine's original context once both background steps have
            // returned.
            adapter.setList(list)
            val activity = this@SelectAppFragment.activity
            // The progress is closed through the host activity, and only when it is a
            // BaseActivity.
            if (activity is BaseActivity<*, *>) {
                activity.dismissProgress()
            }
        }

        adapter.setOnItemClickListener { adapter1, _, position ->
            isChange = true
            val item = adapter1.getItem(position) as NodesBean.PkgInfo
            item.isSelect = !item.isSelect
            // Only the tapped row is rebound so that its checkbox reflects the new isSelect value.
            adapter1.notifyItemRangeChanged(position, 1)
        }

        binding.ltGlobal.setOnClickListener {
            isCustomApp=false
            setMode()
            isChange = true
        }

        binding.ltCustom.setOnClickListener {
            isChange = true
            // A second tap while already in custom mode inverts every row if at least one row is
            // unselected. For example, [on, off, on] becomes [off, on, off], while an all-selected
            // list is left as it is.
            if (isCustomApp){
                var idx = adapter.data.indexOfFirst {
                    !it.isSelect
                }
                if (idx>=0){
                    adapter.data.forEach {
                        it.isSelect=!it.isSelect
                    }
                    adapter.notifyItemRangeChanged(0, adapter.data.size)
                }
            }else{
                isCustomApp=true
                setMode()
            }
        }
    }

    private fun setMode(){
        if (isCustomApp){
            binding.cbGlobal.isChecked=false
            binding.cbCustom.isChecked=true
            CacheUtil.setIsCustomAppMode(true)
            binding.ltList.visibility=View.VISIBLE
            // The rows are rebound because convert now shows isSelect instead of always unchecked.
            adapter.notifyItemRangeChanged(0, adapter.data.size)
        }else{
            CacheUtil.setIsCustomAppMode(false)
            binding.cbGlobal.isChecked=true
            binding.cbCustom.isChecked=false
            // In global mode the list is hidden and its rows are not rebound.
            binding.ltList.visibility=View.GONE
        }
    }

    override suspend fun getListRequestService(requestData: HashMap<String, Any>): ApiResponse<String> {
       return netWorkService.getNodes(QueryParamUtil.requestBody(requestData))
    }

    /**
     * A new empty list is returned, so any result mapped through this adds no rows.
     */
    override fun getDataList(data: NodesBean): MutableList<NodesBean.PkgInfo> {
        return ArrayList()
    }

    override val adapter: BaseQuickAdapter<NodesBean.PkgInfo, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<NodesBean.PkgInfo, BaseViewHolder>(R.layout.item_set_app, ArrayList<NodesBean.PkgInfo>()),
            LoadMoreModule {

            override fun convert(holder: BaseViewHolder, item: NodesBean.PkgInfo) {
                holder.setText(R.id.tv_name, App.appContext.packageManager.getApplicationLabel(item.app).toString())
                Glide.with(this@SelectAppFragment)
                    .load(item.app.loadIcon(App.appContext.packageManager))
                    .into(holder.getView<ImageView>(R.id.iv_icon))

                // 更新复选框状态
                val checkBox = holder.getView<CheckBox>(R.id.cb_check)
                // Outside custom mode every box is shown unchecked, whatever isSelect holds.
                checkBox.isChecked = isCustomApp && item.isSelect
            }
        }
    }

    /**
     * This closes a progress dialog left open if the view is destroyed while apps are still
     * loading, and any exception from that is ignored.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            val activity = activity
            if (activity is BaseActivity<*, *>) {
                activity.dismissProgress()
            }
        }catch (e:Exception){
        }
    }

    /**
     * These turn off the base class's automatic list request and load-more paging.
     */
    override var isAutoRequest: Boolean = false
    override var isEnableLoadMore: Boolean = false

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    @SuppressLint("MissingInflatedId", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setTopTitle(view, getString(R.string.setting_1), true)
        // The cached mode is read after initView has set up the listeners, and setMode then
        // applies it to the views and the cache.
        isCustomApp= CacheUtil.isCustomAppMode()
        setMode()
        view.findViewById<ImageView>(R.id.top_left).setOnClickListener {
            var disableVppAppStr=""
            if (isCustomApp){
                adapter.data.forEach {
                    if (!it.isSelect){
                        // The package names are joined with commas and no trailing separator, so
                        // unselected a and b give "a,b".
                        disableVppAppStr+=if (disableVppAppStr.isEmpty())it.app.packageName else ",${it.app.packageName}"
                    }
                }
                CacheUtil.setDisableVppAppStr(disableVppAppStr)
            }else{
                // Global mode stores an empty string, which on the next load marks every app
                // selected.
                CacheUtil.setDisableVppAppStr(disableVppAppStr)
            }
            if (isChange){
                if (model == null) {
                    model=ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
                }
                model!!.selectNodeOrApp(
                    SelectNodeOrAppEvent(
                        SelectNodeOrAppEvent.MSG_APP,
                    )
                )
            }
            // The page closes whether or not the event was sent.
            goBack()
        }
    }
}
