/*
 * Runs a paged list screen. onViewCreated finds the swipe layout and recycler view, attaches the
 * subclass adapter, and hooks refresh and load-more to loadListData. loadListData sends page, uuid
 * and nci to the subclass request, decrypts and parses the reply, then replaces or appends items
 * and sets the load-more state. The counter pageIndex is shared by both listeners and both reply
 * callbacks, which move it forward, reset it or roll it back.
 */
package com.telvolio.fast.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.skydoves.sandwich.ApiResponse;
import com.telvolio.fast.R;
import com.telvolio.fast.modle.BaseListResult;
import com.telvolio.fast.modle.NodesBean;
import com.telvolio.fast.util.AESOperator;
import com.telvolio.fast.util.Utils;
import com.telvolio.fast.widget.CustomLoadMoreView;

import java.util.HashMap;
import java.util.List;

import de.blinkt.openvpn.utils.CacheUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * 列表fragment基类: the subclass gives the adapter, the list request and the list read from its
 * reply; the settings are getters and setters it may override. Pull-to-refresh reloads page 1,
 * load-more asks for the next page.
 */
public abstract class BaseListNewFragment<T extends ViewDataBinding, VM extends BaseViewModel, BEAN, ITERM>
        extends BaseFragment<T, VM> {

    /**
     * Looked up by id in onViewCreated and null when the layout has none, so every use checks for
     * null first.
     */
    protected SwipeRefreshLayout swipeLayout;

    private RecyclerView recycler;

    /**
     * Server pages start at 1; pull-to-refresh and isInitPage reset it, load-more adds 1.
     */
    private int pageIndex = 1;

    /**
     * Defaults to true and is read only in onViewCreated, so a subclass must change it before the
     * view is created.
     */
    private boolean isAutoRequest = true;

    /**
     * Defaults to true. The load-more listener is installed only if this holds in onViewCreated,
     * and a reply without page info turns it off until it is set again.
     */
    private boolean isEnableLoadMore = true;

    public BaseListNewFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * 获取 列表数据ServiceAPI (a suspend function): the encrypted list for the given parameters.
     */
    protected abstract Object getListRequestService(HashMap<String, Object> map,
            Continuation<? super ApiResponse<String>> continuation);

    /**
     * Picks the items out of the parsed reply; the same list either replaces the adapter data or
     * is appended to it.
     */
    public abstract List<ITERM> getDataList(NodesBean data);

    /**
     * Called in onViewCreated and again on every load, so it must return the same adapter each
     * time, or replies would land in an adapter the recycler view does not show.
     */
    public abstract BaseQuickAdapter<ITERM, BaseViewHolder> getAdapter();

    /**
     * Whether page 1 loads by itself once the view is created.
     */
    public boolean isAutoRequest() {
        return isAutoRequest;
    }

    public void setAutoRequest(boolean isAutoRequest) {
        this.isAutoRequest = isAutoRequest;
    }

    public boolean isEnableLoadMore() {
        return isEnableLoadMore;
    }

    public void setEnableLoadMore(boolean isEnableLoadMore) {
        this.isEnableLoadMore = isEnableLoadMore;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        recycler = view.findViewById(R.id.recycler);
        if (swipeLayout != null) {
            // Refresh always restarts at page 1, whatever page load-more reached.
            swipeLayout.setOnRefreshListener(() -> {
                pageIndex = 1;
                loadListData(false);
            });
        }
        // Layouts without a recycler view get neither the adapter nor a request.
        if (recycler == null) {
            return;
        }
        recycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        recycler.setAdapter(getAdapter());
        if (isEnableLoadMore()) {
            BaseLoadMoreModule loadMoreModule = getAdapter().getLoadMoreModule();
            loadMoreModule.setLoadMoreView(new CustomLoadMoreView());
            // The counter moves forward before the request, and the error callback moves it back
            // if that page fails.
            loadMoreModule.setOnLoadMoreListener(() -> {
                pageIndex += 1;
                loadListData(false);
            });
        }
        if (isAutoRequest()) {
            loadListData(false);
        }
    }

    /**
     * 加载列表数据
     * @param isInitPage 是否初始化加载
     */
    public void loadListData(boolean isInitPage) {
        if (isInitPage) {
            pageIndex = 1;
        }
        BaseQuickAdapter<ITERM, BaseViewHolder> adapter = getAdapter();
        BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
        // Load-more stays off while page 1 is in flight.
        loadMoreModule.setEnableLoadMore(pageIndex != 1 && isEnableLoadMore());
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(pageIndex));
        map.put("uuid", CacheUtil.INSTANCE.getUUId());
        map.put("nci", Utils.INSTANCE.getNci());
        // The full loading view shows only for page 1 into an empty list; refreshing a filled list
        // or loading a further page gets NONE_LOADING.
        int loadingType = pageIndex == 1 && adapter.getData().isEmpty()
                ? NetRequestState.VIEW_LOADING : NetRequestState.NONE_LOADING;
        this.<String>request(continuation -> getListRequestService(map, continuation), data -> {
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
            // The reply string goes through AESOperator.aesDecrypt before Gson parses it into
            // NodesBean.
            NodesBean bean = new Gson().fromJson(AESOperator.aesDecrypt(data), NodesBean.class);
            BaseListResult.Page page = bean.getPage();
            // A reply without page info is the whole list: it replaces the data and ends load-more.
            if (page == null || page.getPage() == 1) {
                adapter.setList(getDataList(bean));
            } else {
                adapter.addData(getDataList(bean));
            }
            if (page == null) {
                // Clearing the field as well keeps later loadListData calls from turning load-more
                // back on.
                setEnableLoadMore(false);
                loadMoreModule.setEnableLoadMore(false);
            } else if (isEnableLoadMore() && pageIndex < page.getPageCount()) {
                loadMoreModule.setEnableLoadMore(true);
                loadMoreModule.loadMoreComplete();
            } else {
                loadMoreModule.loadMoreEnd(false);
            }
            // The callbacks are Kotlin functions, so each returns Unit.INSTANCE.
            return Unit.INSTANCE;
        }, loadingType, NetRequestState.TOAST_ERROR, error -> {
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
            // Only load-more pages roll back: if page 3 fails, pageIndex returns to 2, so the next
            // scroll asks for page 3 again. A failed page 1 leaves the counter at 1.
            if (pageIndex > 1) {
                pageIndex -= 1;
                loadMoreModule.loadMoreFail();
            }
            return Unit.INSTANCE;
        }, false, true);
    }
}
