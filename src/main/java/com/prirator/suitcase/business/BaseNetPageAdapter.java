/*
 * Paged list adapter that loads rows over HTTP and fills a pull-to-refresh list. startQuest loads
 * the first page, pulling down reloads every page loaded so far in one request, and pulling up
 * fetches the next page. FocusHttpClient reports back to onRequestSuccess or onRequestError. Both
 * read the shared request_code, which is set by whichever request method ran last, to decide
 * whether to replace rows or append them. After each response they update pageIndex and totalPage,
 * refresh the empty view and the load-more switch, and forward the outcome to the optional
 * UIRequestListener.
 */
package com.prirator.suitcase.business;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.prirator.suitcase.bean.network.BaseListRequestParams;
import com.prirator.suitcase.common.http.BaseListResult;
import com.prirator.suitcase.common.http.BaseRequestParams;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.JsonParserProxy;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.widget.EmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求列表Adapter
 * 
 * @param <T> 列表中每一直的数据类型
 * @param <M> 标准的返回结果类型
 */
public abstract class BaseNetPageAdapter<T, M extends BaseListResult<T>> extends
		BaseAdapter implements PullToRefreshBase.OnRefreshListener2, RequestListener<M> {

	private Context context;
	private List<T> dataSource = new ArrayList<T>();
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Highest page now held in dataSource, counted in pages of pageCount rows and starting at 1.
	 */
	private int pageIndex = 1;
	private int totalPage = 1;
	private int pageCount = 20;// 每页默认数量
	private BaseListRequestParams baseListRequestParams;
	private int totalNum;
	private UIRequestListener uiRequestListener;// UI层请求回调

	/**
	 * Read by both response callbacks to tell which request a response answers.
	 */
	private int request_code = 0;// 0:刷新或者第一次加载，1:下拉，2:上拉
	
	/**
	 * Registers this adapter as the list's OnRefreshListener2, so pull gestures reach
	 * onPullDownToRefresh and onPullUpToRefresh. getView is left to subclasses.
	 */
	public BaseNetPageAdapter(Context context,
			PullToRefreshListView pullToRefreshListView) {
		this.context = context;
		this.pullToRefreshListView = pullToRefreshListView;
		this.pullToRefreshListView.setOnRefreshListener(this);
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as its id, so ids are not stable across reloads.
		return position;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Asks for page 1 with room for every loaded page. With pageCount 20 and pageIndex 3, that
		// is page 1 of size 60.
		request_code = 1;
		FocusHttpClient.getInstance().requestGet(context,
				createRequestParams(1, pageCount * pageIndex), getResponseClass(),
				this, getJsonParserProxy());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Asks for page pageIndex + 1. pageIndex itself only advances in onRequestSuccess.
		request_code = 2;
		FocusHttpClient.getInstance().requestGet(context,
				createRequestParams(pageIndex + 1, pageCount), getResponseClass(),
				this, getJsonParserProxy());
	}
	
	public void startQuest() {
		request_code = 0;
		// Reset before createRequestParams reads it, so a new search always starts at page 1.
		pageIndex = 1;
		if (uiRequestListener != null)
			uiRequestListener.startRequestForUI(true);
		FocusHttpClient.getInstance().requestGet(context,
				createRequestParams(pageIndex, pageCount), getResponseClass(), this,
				getJsonParserProxy());
	}

	protected abstract JsonParserProxy getJsonParserProxy();

	public abstract Class getResponseClass();

	/*
	 * 封装查询数据对象
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSuccess(M result) {
		// Ends the pull animation before anything else, including the null-result return below.
		pullToRefreshListView.onRefreshComplete();
		if (result == null) {
			endRequestForUI(request_code, false, new HttpError(HttpError.ErrorType.NO_DATA, ""));
			return;
		}
		totalPage = result.getTotalPage();
		totalNum = result.getTotalCount();
		
		// 所用数据为空时进入。
		if (request_code == 0) {
			// On a first load the adapter is attached to the list only once the response has
			// arrived.
			pullToRefreshListView.setAdapter(this);
			if (result.getListData() == null || result.getListData().size() == 0) {
				EmptyView myEmptyView = (EmptyView) pullToRefreshListView.getmEmptyView();
				if (myEmptyView != null) {
					myEmptyView.setVisibility(View.VISIBLE);
					myEmptyView.showNoData();
				}
				pageIndex = 1;
				dataSource.clear();
			} else {
				pageIndex = 1;
				dataSource.clear();
			}
		} else if (request_code == 1) {
			// The reload covered pages 1..pageIndex in one request, so pageIndex stays and
			// totalPage is counted again in pages of pageCount rows.
			totalPage = (totalNum + pageCount - 1) / pageCount;
			dataSource.clear();
		} else if (request_code == 2) {
			// Incremented even when the returned page is empty.
			pageIndex++;
		}

		// An empty page leaves the rows in place for a pull-up but clears them on a first load or
		// a pull-down. The UI is told NO_DATA.
		if (result.getListData() != null && result.getListData().size() > 0) {
			dataSource.addAll(result.getListData());
			endRequestForUI(request_code, true, null);
		} else {
			endRequestForUI(request_code, false, new HttpError(HttpError.ErrorType.NO_DATA, ""));
		}
		
		notifyDataSetChanged();
		// Load more stays on only while pages remain. With totalPage 5, pageIndex 4 leaves it on,
		// and pageIndex 5 turns it off.
		if (totalPage > 1 && totalPage != pageIndex) { // 所有页数大于1且当前页数小于总页数
			pullToRefreshListView.setLoadMoreSelf(true);
		} else {
			pullToRefreshListView.setLoadMoreSelf(false);
		}
	}

	/**
	 * The first argument carries request_code (0, 1 or 2).
	 */
	private void endRequestForUI(int requestCode, boolean succeed, HttpError error) {
		if (uiRequestListener != null) {
			uiRequestListener.endRequestForUI(requestCode, succeed, error);
		}
	}

	@Override
	public void onRequestError(HttpError e) {
		if (uiRequestListener != null) {
			uiRequestListener.endRequestForUI(request_code, false, e);
		}
		pullToRefreshListView.onRefreshComplete();
		// The no-network view appears only for a first load. Failed pulls keep the current rows.
		if (e.getErrorType() == HttpError.ErrorType.NET_ERROR && request_code == 0) {
			EmptyView myEmptyView = (EmptyView) pullToRefreshListView.getmEmptyView();
			if (myEmptyView != null) {
				myEmptyView.setVisibility(View.VISIBLE);
				myEmptyView.showNoNet();
			}
		}
	}

	/*
	 * 封装查询参数
	 */
	public BaseRequestParams createRequestParams(int pageIndex, int pageCount) {
		// Writes the page into the one shared params object and returns it. If
		// setBaseListRequestParams was never called, this returns null.
		if (baseListRequestParams != null) {
			baseListRequestParams
					.setPageNo(String.valueOf(pageIndex));
			baseListRequestParams.setPageSize(String
					.valueOf(pageCount));
		}
		return baseListRequestParams;
	}

	/**
	 * UI层请求结束回调接口
	 * 
	 */
	public interface UIRequestListener {
		public void startRequestForUI(boolean isFirstPage);

		public void endRequestForUI(int requestCode, boolean succeed, HttpError error);
	}

	/**
	 * 获取当前执行该Adapter的context
	 * 
	 * @return 返回context 上下文对象
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * 设置UI层数据请求监听器
	 * 
	 * @param uiRequestListener
	 */
	public void setUiRequestListener(UIRequestListener uiRequestListener) {
		this.uiRequestListener = uiRequestListener;
	}

	/**
	 * 设置默认请求参数
	 * 
	 * @param baseListRequestParams
	 */
	public void setBaseListRequestParams(
			BaseListRequestParams baseListRequestParams) {
		this.baseListRequestParams = baseListRequestParams;
	}

	public List<T> getDataSource() {
		return dataSource;
	}

	public PullToRefreshListView getPullToRefreshListView() {
		return pullToRefreshListView;
	}

	/**
	 * 设置每页数据量
	 * 
	 * @param pageCount
	 */
	public void setPageCount(int pageCount) {
		// Applies from the next request onward.
		this.pageCount = pageCount;
	}
}
