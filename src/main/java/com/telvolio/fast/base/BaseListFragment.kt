/*
 * Base for paged list screens: subclasses supply the request, the row extraction from NodesBean
 * and the adapter, and the base wires up pull-to-refresh, load-more and page tracking.
 * onViewCreated finds swipeLayout, recycler and lt_recycle, configures them in initView, then
 * loads the first page if isAutoRequest is set. loadListData sends page, uuid and nci through
 * request. On success it decrypts and parses the string response, replaces or appends rows, and
 * sets the load-more state from page and pageCount; on failure loadFailed rolls the page back.
 * pageIndex is shared state: refresh resets it to 1 and load-more increments it before each
 * request.
 */
package com.telvolio.fast.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.telvolio.fast.R
import com.telvolio.fast.modle.NodesBean
import com.telvolio.fast.util.AESOperator
import com.telvolio.fast.util.DisplayUtil
import com.telvolio.fast.util.Utils
import com.telvolio.fast.util.ext.init
import com.telvolio.fast.widget.CustomLoadMoreView
import com.skydoves.sandwich.ApiResponse
import de.blinkt.openvpn.utils.CacheUtil

abstract class BaseListFragment<T : ViewDataBinding, VM : BaseViewModel, BEAN, ITERM>(override val contentLayoutId: Int) :
    BaseFragment<T, VM>(contentLayoutId) {

    /**
     * Its layout params are replaced by setRecycleMargins; it is null when the layout has no
     * lt_recycle.
     */
    private var ltRecycleParent: LinearLayout? = null

    protected var swipeLayout: SwipeRefreshLayout? = null
    /**
     * These views are looked up by id in onViewCreated and may be null; every use checks for null,
     * so a layout without swipeLayout just has no pull-to-refresh.
     */
    private var recycler: RecyclerView? = null

    /**
     * 获取 列表数据ServiceAPI
     */
    protected abstract suspend fun getListRequestService(map: HashMap<String, Any>): ApiResponse<Any>

    protected open val recycleDividerHeight = 0
    protected abstract fun getDataList(data: NodesBean): List<ITERM?>
    protected abstract val adapter: BaseQuickAdapter<ITERM, BaseViewHolder>

    protected open val isDividerHaveHeader = false

    /**
     * A value above 1 switches to a GridLayoutManager with that many columns and tells init that
     * the list is a grid.
     */
    protected open val recycleSpanCount = 1

    /**
     * Set to true once the empty view is attached, so it is installed at most once.
     */
    protected open var isSetViewEmpty = false
    protected open var isEnableLoadMore = true
    /**
     * When false, onViewCreated makes no first request and the subclass must call loadListData
     * itself.
     */
    protected open var isAutoRequest = true

    /**
     * The page being requested; it starts at 1.
     */
    private var pageIndex = 1
    /**
     * NONE_LOADING marks a load-more request; loadListData overwrites this after the first page past
     * 1, so later first-page loads also pass NONE_LOADING unless adapter data is empty.
     */
    protected open var loadType = NetRequestState.VIEW_LOADING
    protected open var errorType = NetRequestState.TOAST_ERROR

    /**
     * 列表数据设置完成后回调
     */
    open fun afterLoadAdapterData() {

    }

    /**
     * 初始化下拉刷新控件
     */
    private fun initView() {
        swipeLayout?.apply {
            this.init {
                // A refresh goes back to page 1; because the adapter still holds rows, the request
                // then uses NONE_LOADING.
                pageIndex = 1
                loadListData()
            }
        }
        recycler?.apply {
            if (recycleSpanCount > 1) {
                layoutManager = GridLayoutManager(requireContext(), recycleSpanCount)
            }
            init(
                recycleDividerHeight,
                this@BaseListFragment.adapter,
                false,
                recycleSpanCount > 1,
                isDividerHaveHeader
            )
            // The load-more listener is installed only if isEnableLoadMore is true when the view
            // is set up.
            if (isEnableLoadMore) {
                initLoadMore()
            }
        }
    }

    /**
     * 初始化下拉加载更多控件
     */
    private fun initLoadMore() {
        adapter.loadMoreModule.loadMoreView = CustomLoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener {
            // The page is advanced before the request; loadFailed steps it back if the request
            // fails.
            pageIndex += 1
            loadListData()
        }
        adapter.loadMoreModule.isAutoLoadMore = true //当列表滚动到倒数第N个Item的时候(默认是1)回调onLoadMoreRequested方法
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false //checkDisableLoadMoreIfNotFullPage会被调用，判断是否开启数据不满一屏时候是否开启加载更多功能
    }

    /**
     * 加载列表数据
     * @param isInitPage 是否初始化加载
     */
    open fun loadListData(isInitPage: Boolean = false) {
        if (isInitPage) {
            pageIndex = 1
        }
        // While page 1 loads, load-more is switched off, so the footer cannot trigger page 2 until
        // the success callback turns it back on.
        adapter.loadMoreModule.isEnableLoadMore = pageIndex != 1 && isEnableLoadMore
        if (pageIndex > 1) {
            loadType = NetRequestState.NONE_LOADING
        }
        val map = hashMapOf<String, Any>()
        map["page"] = pageIndex.toString()
        map["uuid"] = CacheUtil.getUUId()
        map["nci"] =Utils.getNci()
        request({ getListRequestService(map) }, {
            // The response body is cast to a String, decrypted, then parsed by Gson into
            // NodesBean.
            val json = AESOperator.aesDecrypt(it as String?)
            val bean = Gson().fromJson(json, NodesBean::class.java)
            try {
                swipeLayout?.isRefreshing = false
                // A response without page info counts as one unpaged list: it replaces the rows
                // and sets isEnableLoadMore false, which also holds for later calls.
                if (bean.page == null) {
                    adapter.setList(getDataList(bean) as MutableList<ITERM>)
                    isEnableLoadMore =false
                    adapter.loadMoreModule.isEnableLoadMore = false
                } else {
                    // The server's page number, not pageIndex, decides whether rows are replaced
                    // or appended.
                    if (bean.page?.page!! == 1) {
                        adapter.setList(getDataList(bean) as MutableList<ITERM>)
                    } else {
                        adapter.addData(getDataList(bean) as MutableList<ITERM>)
                    }
                    // Example: pageIndex 2 with pageCount 5 resets the footer for page 3;
                    // pageIndex 5 with pageCount 5 calls loadMoreEnd; pageCount 1 disables the
                    // footer.
                    if (isEnableLoadMore && pageIndex < bean.page!!.pageCount) {
                        adapter.loadMoreModule.isEnableLoadMore = true
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        if (bean.page!!.pageCount <= 1) {
                            adapter.loadMoreModule.isEnableLoadMore = false
                        } else {
                            adapter.loadMoreModule.loadMoreEnd()
                        }
                    }
                }

                // Bottom padding is 0 dp while the footer is active and 15 dp otherwise;
                // clipToPadding false lets rows scroll into the padding.
                if (adapter.loadMoreModule.isEnableLoadMore) {
                    recycler?.apply {
                        clipToPadding = false
                        setPadding(0, 0, 0, DisplayUtil.dp2px(0f))
                    }
                } else {
                    recycler?.apply {
                        clipToPadding = false
                        setPadding(0, 0, 0, DisplayUtil.dp2px(15f))
                    }
                }

                // Posted so that the recycler has a measured width. The empty view is sized to
                // that width by 400 dp, and a width of 0 leaves the check to a later load.
                recycler?.post {
                    if (!isSetViewEmpty && recycler != null && recycler!!.width > 0) {
                        isSetViewEmpty = true
                        adapter.setEmptyView(R.layout.empty_view)
                        adapter.emptyLayout?.layoutParams =
                            recycler?.let { ViewGroup.LayoutParams(it.width, DisplayUtil.dp2px(400f)) }
                    }

                }
                afterLoadAdapterData()

            } catch (e: Exception) {
                e.printStackTrace()
                loadFailed()
            }

        }, if (pageIndex == 1 && adapter.data.size == 0) {
            loadType      //页面初始化的时候
        } else {
            NetRequestState.NONE_LOADING//加载更多
        }, errorType, {
            loadFailed()
        })
    }

    /**
     * A failed load stops the refresh spinner so a failed pull does not stay spinning; a failed
     * later page steps the counter back and shows the retry footer, so the retry asks for it again.
     */
    private fun loadFailed() {
        swipeLayout?.isRefreshing = false
        if (pageIndex > 1) {
            pageIndex -= 1
            adapter.loadMoreModule.loadMoreFail()
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeLayout = view.findViewById(R.id.swipeLayout)
        recycler = view.findViewById(R.id.recycler)
        ltRecycleParent = view.findViewById(R.id.lt_recycle)
        initView()
        // The automatic first load needs both a recycler in the layout and isAutoRequest.
        if (recycler != null && isAutoRequest) {
            loadListData()
        }
    }


    /**
     * 设置是否可下拉刷新
     */
    protected fun setEnableRefresh(isenable: Boolean) {
        // Does nothing when the layout has no swipeLayout.
        swipeLayout?.apply {
            isEnabled = isenable
        }
    }



    /**
     * 设置recycleView 控件的 margin
     */
    protected fun setRecycleMargins(margins: Int) {
        // Gives lt_recycle match_parent params with the same dp margin on all four sides; for
        // example, 10 sets dp2px(10f) on each side.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.setMargins(
            DisplayUtil.dp2px(margins.toFloat()), DisplayUtil.dp2px(margins.toFloat()),
            DisplayUtil.dp2px(margins.toFloat()), DisplayUtil.dp2px(margins.toFloat())
        )
        ltRecycleParent?.apply {
            layoutParams = params
        }
    }

}
