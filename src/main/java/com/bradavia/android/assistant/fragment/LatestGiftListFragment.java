/*
 * Shows the newest gift packs in a pull-to-refresh list, loaded a page at a time with request id
 * 101. onViewCreated wires the list through initViews and then loads with mode 10001, and
 * reloadData resets pageIndex to 0 and does the same. The mode travels as the first extra argument
 * and comes back in onRequestSucceeded or onRequestFailed: 10001 replaces the items and 10002
 * appends a page. The reply's end flag decides whether load-more stays on, and updateListState
 * chooses between the empty view and just stopping the list's indicators.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.BaseTopFragment;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.adapter.GiftSectionAdapter;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.app.AssistantApplication;
import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.entity.request.NewGiftsListReqEntity;
import com.bradavia.android.assistant.entity.response.ListRespEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

/**
 * LatestGiftListFragment.java
 * <p/>
 * 最新礼包列表
 */
public class LatestGiftListFragment extends BaseTopFragment {

    static final String TAG = LatestGiftListFragment.class.getSimpleName();
    /****************************************控件*********************************/
    PullToRefreshListView refreshListView;
    /****************************************事件*********************************/
    /**
     * 列表点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new LatestGiftItemClickListener(this);
    /**
     * 框架刷新事件
     */
    private OnRefreshListener2 refreshListener = new LatestGiftRefreshListener(this);

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        refreshListView = (PullToRefreshListView) view
                .findViewById(R.id.lv_latest_gift);
        // Load-more starts off and the list is marked as having no more data; only a reply
        // reporting more pages turns it on.
        refreshListView.setNoMoreData(true);
        refreshListView.setLoadMoreEnabled(false);
        refreshListView.setOnItemClickListener(itemClickListener);
        refreshListView.setOnRefreshListener(refreshListener);
        // The adapter shares the host's image fetcher, so the host activity must be a
        // BaseFragmentActivity or this cast fails.
        refreshListView.setRefreshAdapter(new GiftSectionAdapter(getActivity(),
                ((BaseFragmentActivity) getActivity()).getImageFetcher(),
                R.layout.app_list_item_section));
    }

    /**
     * 加载礼包
     *
     * @param requestMode 加载模式
     */
    void loadGifts(int requestMode) {
        // pageIndex is read when the request is serialized, and requestMode rides along as the
        // extra argument the result callbacks read back.
        sendRequest(101, ApiBuilder.serializeNewGiftsList(new NewGiftsListReqEntity(pageIndex)), requestMode);
    }

    /**
     * @Title updateListState
     * @Description 更新列表状态
     */
    private void updateListState() {
        // With nothing shown yet, the loading view gives way to the empty view and its text; with
        // items already shown, only the refresh and load-more indicators stop and the items stay.
        if (CheckUtils.isEmpty(refreshListView.getRefreshAdapter()
                .getItems())) {
            hideLoadingView();
            showEmptyView();
            setEmptyText(R.string.empty_gift_desc);
        } else {
            refreshListView.onRefreshComplete();
            refreshListView.onLoadMoreComplete();
        }
    }

    /**
     * @Title onRequestSucceeded
     * @Description 请求成功
     */
    @Override
    public boolean onRequestSucceeded(int requestId, String result, Object... exArgs) {
        // The reply is handled here only when the base handler returns false; a true from it skips
        // straight to returning true.
        if (!super.onRequestSucceeded(requestId, result, exArgs)) {

            // Without extra arguments the mode stays 0, which matches neither case below, so the
            // page is parsed but not shown.
            int requestMode = 0;
            if (exArgs.length != 0) {
                requestMode = (Integer) exArgs[0];
            }

            //数据的处理结果
            ListRespEntity listEntity = ApiBuilder
                    .parseGiftsList(result);

            if (CheckUtils.isNull(listEntity)) {
                updateListState();
                return false;
            }

            boolean hasMoreItems = true;
            // For example, end == 1 gives hasMoreItems false, so setNoMoreData(true) and load-more
            // off; any other value keeps load-more on.
            if (listEntity.getEnd() == 1) {
                hasMoreItems = false;
            }
            refreshListView.setNoMoreData(!hasMoreItems);
            refreshListView.setLoadMoreEnabled(hasMoreItems);

            List<BaseGiftRespEntity> data = listEntity.getGiftList();
            // An empty page leaves the current items untouched, even on a refresh.
            if (CheckUtils.isEmpty(data)) {
                updateListState();
                return false;
            }

            switch (requestMode) {
                case 10001:
                    // 清空后重新填充列表
                    refreshListView.getRefreshAdapter().getItems().clear();
                    //更新refreshListAdapter的数据
                    refreshListView.onRefreshComplete(data);
                    //隐藏加载视图
                    hideLoadingView();
                    break;
                case 10002:
                    // Unlike the refresh branch, this one does not hide the loading view.
                    refreshListView.onLoadMoreComplete(data);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * @Title onRequestFailed
     * @Description 请求失败
     */
    @Override
    public boolean onRequestFailed(int requestId, Throwable httpException, String httpResult,
                                   Object... exArgs) {
        // 公共的处理
        if (CheckUtils.isEmpty(refreshListView.getRefreshAdapter()
                .getItems())) {
            //显示缺省视图
            super.onRequestFailed(requestId, httpException, httpResult, exArgs);
        } else {
            // 加载更多失败，页码退回，下次重新加载该页
            if (exArgs.length != 0 && (Integer) exArgs[0] == 10002) {
                pageIndex--;
            }
            // Both indicators stop whichever mode failed, and the items already shown stay in
            // place.
            refreshListView.onRefreshComplete();
            refreshListView.onLoadMoreComplete();
        }
        return true;
    }

    @Override
    public boolean onRequestStart(int requestId, Object... exArgs) {
        return super.onRequestStart(requestId, exArgs);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Reset before loadGifts, because the request reads pageIndex.
        pageIndex = 0;
        loadGifts(10001);
    }

    /**************************************显示**********************************/
    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return AssistantApplication.getInstance()
                .getString(R.string.my_menu_latest_gift);
    }

    /****************************************系统**********************************/

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_gift_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The first page uses refresh mode, so the loading view hides once a non-empty page
        // arrives; otherwise updateListState shows the empty view.
        loadGifts(10001);
    }
}
