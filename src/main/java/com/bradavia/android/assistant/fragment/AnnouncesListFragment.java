/*
 * Shows a paged announce list in a pull-to-refresh list. onViewCreated wires the list and asks for
 * the first page with request type 10001, and reloadData resets pageIndex to 0 and asks again the
 * same way. Replies come back through onRequestSucceeded and onRequestFailed, which read the type
 * carried in args. A refresh (10001) replaces the rows, a load-more (10002) appends them, and a
 * failed load-more steps pageIndex back.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradavia.android.assistant.BaseFragment;
import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.adapter.AnnounceAdapter;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.entity.request.AnnouncesListReqEntity;
import com.bradavia.android.assistant.entity.response.AnnounceRespEntity;
import com.bradavia.android.assistant.entity.response.ListRespEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

/*****************************************
 * 公告列表
 *****************************************/
public class AnnouncesListFragment extends BaseFragment {
	/**
	 * Set in initViews, so it is null until onViewCreated runs; the reply handlers read it and
	 * assume it is set.
	 */
	private PullToRefreshListView listView;
	
	/**
	 * 刷新
	*/
	private OnRefreshListener2 refreshListener=new AnnouncesRefreshListener(this);
	
	/**
	 * 初始化组件
	*/
	private void initViews(View view){
		listView=(PullToRefreshListView) view.findViewById(R.id.fragment_announces_listview);
		
		
		//Divider
		listView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.split_line));
		/**
		 * Adapter
		*/
		listView.setRefreshAdapter(new AnnounceAdapter(getActivity()));
		
		//Refresh listener
		listView.setOnRefreshListener(refreshListener);
		
	}
	
	/**
	 * 请求消息列表
	*/
	void requestAnnounces(int requestType){
		// 101 is the request id. requestType travels in args so the reply handlers can tell a
		// refresh (10001) from a load-more (10002). pageIndex is sent as it stands, because this
		// method does not advance it.
		sendRequest(101,
				ApiBuilder.serializeAnnouncesList(new AnnouncesListReqEntity(pageIndex))
				,requestType);
	}

	
	/**
	 * Called when a reply is null or has no announces. With no rows shown, it switches to the
	 * empty view and its message; otherwise it only ends any pending refresh or load-more and
	 * keeps the rows already shown.
	 */
	private void handleEmptyResult(){
		if(CheckUtils.isEmpty(listView.getRefreshAdapter().getItems())){
			hideLoadingView();
			showEmptyView();
			setEmptyText(R.string.text_more_empty);
		}else{
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}
	}
	
	
	@Override
	public boolean onRequestSucceeded(int whatRequest, String resultJson, Object... args) {
		boolean flag=true;
		// A true from the base class means it already handled this reply, so nothing below runs
		// and true is returned.
		if(!super.onRequestSucceeded(whatRequest, resultJson, args)){
			// Uses parseMyOrdersList, which yields the shared ListRespEntity; only its announce
			// list is read here.
			ListRespEntity listRespEntity=ApiBuilder.parseMyOrdersList(resultJson);
			if(CheckUtils.isNull(listRespEntity)){
				handleEmptyResult();
				flag=false;
			}else{
				List<AnnounceRespEntity> data=listRespEntity.getAnnounceList();
				if(CheckUtils.isEmpty(data)){
					handleEmptyResult();
					flag=false;
				}else{
					// Any nonzero end marks the last page and turns load-more off; for example,
					// end=1 gives isEnd true. An empty page never reaches this point, so the flags
					// stay unchanged in that case.
					boolean isEnd=listRespEntity.getEnd()!=0;
					listView.setNoMoreData(isEnd);
					listView.setLoadMoreEnabled(!isEnd);
					// A missing type reads as 0, which matches neither case, so the page is parsed
					// but never shown.
					int requestType=args.length!=0?((Integer)args[0]):0;
					switch (requestType) {
					case 10001:
						// A refresh clears the old rows before adding the new page, so the first
						// page replaces the list rather than appending to it.
						listView.getRefreshAdapter().getItems().clear();
						listView.onRefreshComplete(data);
						hideLoadingView();
	
						break;
					case 10002:
						listView.onLoadMoreComplete(data);
						break;
					}
				}
			}
			
		}
		// False for a null or empty reply, and true otherwise.
		return flag;
	}
	
	@Override
	public boolean onRequestFailed(int whatRequest, Throwable error,
			String failureJson, Object... args) {
		// Same rule as an empty result: the base failure handling runs only while the list is
		// empty, and a failed load-more gives its page back. Always returns false.
		if(CheckUtils.isEmpty(listView.getRefreshAdapter().getItems())){
			super.onRequestFailed(whatRequest, error, failureJson, args);
		}else{
			if(args.length != 0 && (Integer) args[0] == 10002){
				pageIndex--;
			}
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}
		
		return false;
	}
	

	
	
	@Override
	public void reloadData() {
		super.reloadData();
		// pageIndex goes back to 0 before the request so that the refresh asks for the first page
		// rather than reusing the old page number.
		pageIndex=0;
		requestAnnounces(10001);
	}
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Casts the host activity to BaseFragmentActivity, so any other host throws
		// ClassCastException here.
		super.onCreate(savedInstanceState);
		((BaseFragmentActivity)getActivity()).getSupportActionBar().setTitle(R.string.title_message);
	}
	
	
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_announces_list, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews must run before the first request, because the reply handlers use the listView
		// it sets.
		initViews(view);
		requestAnnounces(10001);
	}
	
}
