package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.BaseTopFragment;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.adapter.GiftSectionAdapter;
import com.bradavia.android.assistant.api.ApiBuilder;
import com.bradavia.android.assistant.app.AssistantApplication;
import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.entity.request.AllGiftsListReqEntity;
import com.bradavia.android.assistant.entity.response.ListRespEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.tandy.android.fw2.utils.CheckUtils;
import com.travlesky.mycontact.core.view.SideBarView;
import com.travlesky.mycontact.core.view.ViewFactory;

import java.util.List;

/***************************************** 
* 全部礼包列表
*****************************************/ 
public class AllGiftListFragment extends BaseTopFragment {
	final static String TAG = AllGiftListFragment.class.getSimpleName();
	//List view
	PullToRefreshListView listView;
	//Side bar view
	private SideBarView sideBarView;
	/**
	 * 刷新
	*/
	private OnRefreshListener2 refreshListener=new AllGiftRefreshListener(this);
	//Item click
	private AdapterView.OnItemClickListener itemClickListener=new AllGiftItemClickListener(this);
	/**
	 * 初始化组件
	*/
	private void initViews(View view){
		// Both views come from fragment_allgift_list, so this must run after onCreateContentView has
		// inflated it.
		listView=(PullToRefreshListView) view.findViewById(R.id.fragment_allgift_list_listview);
		sideBarView=(SideBarView) view.findViewById(R.id.fragment_allgift_sideview);
		/**
		 * 有分页
		*/
		listView.setNoMoreData(true);
		listView.setLoadMoreEnabled(false);
		/**
		 * Item click
		*/
		listView.setOnItemClickListener(itemClickListener);
		//Refresh listener
		listView.setOnRefreshListener(refreshListener);
		//Refresh adapter
		listView.setRefreshAdapter(new GiftSectionAdapter(getActivity(), ((BaseFragmentActivity)getActivity()).getImageLoader(), R.layout.row_listview_allgift_item));
		//Index hint view of the side bar
		TextView headerView=(TextView) ViewFactory.createView(getActivity(), R.layout.cell_sectionlistview_nonitem);
		headerView.setVisibility(View.INVISIBLE);
        
		//Side bar
		sideBarView.setListView(listView);
		sideBarView.setTextView(headerView);
		
	}
	
	/**
	 * 请求礼包列表
	*/
	void requestGiftList(int requestType){
		// 101 is the request id. requestType travels in args so onRequestSucceeded can tell a refresh
		// (10001) from a load-more (10002). pageIndex is sent as it stands.
		sendRequest(101,
				ApiBuilder.serializeAllGiftsList(new AllGiftsListReqEntity(pageIndex))
				,requestType);
	}
	
	
	private void handleEmptyResult(){
		// An empty or null page turns into the empty screen only while nothing is shown yet.
		// Otherwise the rows already shown stay.
		if(CheckUtils.isEmpty(listView.getRefreshAdapter().getItems())){
			hideLoadingView();
			showEmptyView();
			setEmptyText(R.string.text_data_empty);
		}else{
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
		}
	}
	
	
	
	@Override
	public boolean onRequestSucceeded(int whatRequest, String resultJson, Object... args) {
		// Returns false when the page was null or empty, and true otherwise, including when
		// super.onRequestSucceeded already handled the response.
		boolean flag=true;
		if(!super.onRequestSucceeded(whatRequest, resultJson, args)){
			// requestType is 0 when no args come back, and 0 matches neither case below.
			int requestType=args.length!=0?((Integer)args[0]):0;
			ListRespEntity listRespEntity=ApiBuilder.parseGamesList(resultJson);
			if(CheckUtils.isNull(listRespEntity)){
				handleEmptyResult();
				flag=false;
			}else{
				// end == 1 marks the last page. Any other value, including 0 from a missing key,
				// counts as more to come.
				boolean isEnd=listRespEntity.getEnd()==1;
				listView.setNoMoreData(isEnd);
				listView.setLoadMoreEnabled(!isEnd);
				List<BaseGiftRespEntity> data=listRespEntity.getGiftList();
				if(CheckUtils.isEmpty(data)){
					handleEmptyResult();
					flag=false;
				}else{
					switch (requestType) {
					// A refresh replaces the current rows. The side bar is made visible only while
					// it is hidden.
					case 10001:
						listView.getRefreshAdapter().getItems().clear();
						listView.onRefreshComplete(data);
						hideLoadingView();
						//Side view
						if(CheckUtils.isNotNull(sideBarView)&&!sideBarView.isShown()){
							sideBarView.setVisibility(View.VISIBLE);
						}
						break;
					// A load-more appends and leaves the loading state and side bar untouched.
					case 10002:
						listView.onLoadMoreComplete(data);
						break;
					}
				}
			}
			
		}
		return flag;
	}
	
	@Override
	public boolean onRequestFailed(int whatRequest, Throwable error,
			String failureJson, Object... args) {
		// The base failure handling runs only while the list is empty. With rows shown, the list
		// stays as is, and a failed load-more gives its page back. Always returns true.
		if(CheckUtils.isEmpty(listView.getRefreshAdapter().getItems())){
			super.onRequestFailed(whatRequest, error, failureJson, args);
		}else{
			if(args.length != 0 && (Integer) args[0] == 10002){
				pageIndex--;
			}
			listView.onLoadMoreComplete();
			listView.onRefreshComplete();
		}
		return true;
	}
	
	
	
	@Override
	public boolean onRequestStart(int whatMessage, Object... args) {
		return super.onRequestStart(whatMessage, args);
	}
	
	

	@Override
	public void reloadData() {
		super.reloadData();
		// Pull-to-refresh restarts from page 0 and asks for a full replace (10001).
		pageIndex=0;
		requestGiftList(10001);
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public int getMenuResId() {
		return 0;
	}

	@Override
	public String getTitle() {
		return AssistantApplication.getInstance().getString(R.string.text_publishsite_all_gift);
	}
	
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_allgift_list, container, false);
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		initViews(view);
		// First load once the views exist. It uses 10001 so the list is replaced.
		requestGiftList(10001);
	}
}
