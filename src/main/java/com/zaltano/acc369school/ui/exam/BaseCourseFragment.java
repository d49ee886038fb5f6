/*
 * Shows a user's courses for one tagId, fetched page by page through CourseRequest, in one of two
 * views that share the courses list. setData sends the request when the network is up and tagId is
 * set. dataCallback's handleResult then fills courses and picks a view by the first course's
 * courseType: the expandable list, with every group expanded and four child actions each, or the
 * pull-to-refresh list. Pull-down restarts at page 1, and pull-up works out the next page from the
 * courses already held. Adapter observers switch the empty and error views, and initView must run
 * before any result arrives because handleResult touches both views and both adapters.
 */
package com.zaltano.acc369school.ui.exam;

import android.content.Intent;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import api.CourseRequest;
import api.ApiCallback;

import app.prefs.UserManager;

import app.status.EmptyViewHelper;
import app.status.ErrorViewHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.CourseInfoBean;
import com.zaltano.acc369common.model.bean.ResultCourseInfoList;
import com.zaltano.acc369common.ui.YsFragment;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.CourseListAdapter;
import com.zaltano.acc369school.ui.adapter.CourseModuleExpandableAdapter;
import com.zaltano.acc369school.ui.bar.topbarChoice.TopbarChoice;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.NetworkUtil;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：基础课程Fragment
 */
public class BaseCourseFragment extends YsFragment implements 
		AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, ErrorViewHelper.DialogCloseListener, PullToRefreshBase.OnRefreshListener2{
	private static final String TAG = "BaseCourseFragment";
	/**
	 * Rows asked for per request; onPullUpToRefresh also divides the held count by it to choose
	 * the next page.
	 */
	protected static int PAGE_SIZE = 40;
	
	//顶部部分
	protected TopbarChoice topbar; 
	//可展开ListView
	protected ExpandableListView expandableListView;
	protected BasePullToRefreshListView pullToRefreshListView;
	
	//adapter
	protected BaseExpandableListAdapter expandableAdapter;
	protected BaseAdapter listAdapter;
	
	//数据
	protected int totalCount;
	// The page setData asks for: 1, or the next one on a pull-up.
	protected int pageNum = 1;
	protected String userId;
	protected String emptyHint;
	/**
	 * Only read here; setData sends no request while it is empty.
	 */
	protected String tagId;
	/**
	 * The one list handed to both adapters and indexed by both click handlers; handleResult clears
	 * and refills it in place.
	 */
	protected List<CourseInfoBean> courses = new ArrayList<CourseInfoBean>();

	/**
	 * A raw ApiCallback assigned to the typed field, so onSuccess casts the result to
	 * ResultCourseInfoList; the tag is passed along but never used.
	 */
	ApiCallback<ResultCourseInfoList> dataCallback = new ApiCallback() {

		@Override
		public void onSuccess(int tag, ModelInfo result) {
			handleResult(tag, (ResultCourseInfoList) result);
		}
		
		@Override
		public void onGetting() {
			// Runs as the request starts: it ends any pull indicator, after refreshComplete's
			// delay, and shows the loading dialog that handleResult or onError later dismisses.
			refreshComplete();
			LoadingDialog.show(mActivity, R.string.loading);
		}
		
		@Override
		public void onError(int tag, ErrorInfo error) {
			LoadingDialog.dismiss();
			// Dismisses the dialog first, then hands the error to processErrorCode with the
			// activity.
			error.processErrorCode(mActivity);
		}

		public void handleResult(int tag, ResultCourseInfoList response) {
			LoadingDialog.dismiss();
			// Both adapters wrap this same courses list, so clearing and refilling it changes what
			// each adapter sees. A later page is added to the courses held. When the list ends up
			// empty, both adapters are notified, so their observers show the empty hint.
			totalCount = response.result.total;
			if (pageNum == 1) {
				courses.clear();
			}
			
			courses.addAll(response.result.list);
			if (courses.size() > 0) {
				// The first course's courseType picks the view for the whole result: "1" shows the
				// expandable list, and any other value shows the plain list. For example, a first
				// row with courseType "2" hides the expandable list even if later rows are "1".
				if ("1".equals(courses.get(0).courseType)) {
					expandableListView.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
					expandableAdapter.notifyDataSetChanged();
					expandAllGroups();
				} else {
					expandableListView.setVisibility(View.GONE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
					listAdapter.notifyDataSetChanged();
				}
			} else {
				expandableAdapter.notifyDataSetChanged();
				listAdapter.notifyDataSetChanged();
			}
		}

	};
	
	/**
	 * Attached to the error view; a retry tap runs setData again with the current pageNum.
	 */
	protected View.OnClickListener retryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setData();
		}
	};
	
	@Override
	protected int getContentViewId() {
		return R.layout.fragment_subject_module;
	}

	@Override
	protected void initParams() {
		userId = UserManager.getInstance().getUserId();
		emptyHint = "还没相关课程哦";
		// Resets paging so a rebuilt fragment starts from the first page again.
		pageNum = 1;
	}
	
	@Override
	protected void initView(View view) {
		//空数据显示
		EmptyViewHelper.showEmptyView(mRootView,emptyHint);
		
		topbar = (TopbarChoice) view.findViewById(R.id.top_choice);
		expandableListView = (ExpandableListView) view.findViewById(R.id.elv_list);
		pullToRefreshListView = (BasePullToRefreshListView) view.findViewById(R.id.plv_list);
		
		// Adapters must exist before initExpandableListView and initPullToRefreshListView attach them and register
		// observers.
		createAdapters();
		initExpandableListView();
		initPullToRefreshListView();
	}

	protected void initExpandableListView() {
		expandableListView.setAdapter(expandableAdapter);
		// Null removes the default expand arrow from each group row.
		expandableListView.setGroupIndicator(null);
		expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				
			}
		});
		
		//展开点击事件
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				
			}
		});
		
		//设置按下事件
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the tap, so groups stay as expandAllGroups left them.
				return true;
			}
		});
		
		expandableAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();

				if (expandableAdapter.isEmpty()) {
					EmptyViewHelper.showEmptyView(mRootView, emptyHint);
				} else {
					EmptyViewHelper.hideEmptyView(mRootView);
				}

				// Unlike the list observer, this one hides the error view only when the network is
				// up, and it does so even when the adapter is empty.
				if(NetworkUtil.isNetworkAvailable(mActivity)){
					ErrorViewHelper.hideErrorView(mRootView);
				}
			}
		});
		
		expandableListView.setOnChildClickListener(this);
	}
	
	/**
	 * 初始化ListView
	 */
	protected void initPullToRefreshListView() {
		pullToRefreshListView.getRefreshableView().setAdapter(listAdapter);
		// Universal Image Loader pauses image loading while the list scrolls and while it flings.
		pullToRefreshListView.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true, true));
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
		
		listAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				if (listAdapter.isEmpty()) {
					EmptyViewHelper.showEmptyView(mRootView,emptyHint);
				} else {
					EmptyViewHelper.hideEmptyView(mRootView);
					ErrorViewHelper.hideErrorView(mRootView);
				}
			}
		});
		pullToRefreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);//去掉滑动到边缘发光
		// Mode BOTH enables both pull-down and pull-up; a subclass can override setRefreshMode to
		// allow fewer.
		setRefreshMode();
	}

	protected void setRefreshMode() {
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void setViewInfo(View view) {
	}
	
	@Override
	protected void setData() {
		// When offline, the error view with retryListener is shown in place of the request.
		if (NetworkUtil.isNetworkAvailable(mActivity)) {
			if (!TextUtils.isEmpty(tagId)) {
				// This asks for page pageNum with PAGE_SIZE rows. With an empty tagId no
				// request is sent, but the error view is still hidden.
				CourseRequest.getInstance().getCourseList(mActivity, dataCallback, pageNum,
						 PAGE_SIZE, userId, tagId, false);
			}
			ErrorViewHelper.hideErrorView(mRootView);
		} else {
			showNetworkError();
		}
	}
	
	/**
	 * Overridable factory; it must set both adapter fields, because both init methods call methods
	 * on them.
	 */
	protected BaseExpandableListAdapter createAdapters() {
		expandableAdapter = new CourseModuleExpandableAdapter(mActivity, courses);
		listAdapter = new CourseListAdapter(mActivity, courses);
		return expandableAdapter;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		LogUtil.info(TAG, "click child, position:"+childPosition);
		// groupPosition indexes courses directly, so each group's subjectId comes from the course
		// at the same position.
		int subjectId = courses.get(groupPosition).subjectId;
		// Child 0 opens the chapter list with useFor "r". Children 1 and 2 open the paper list
		// with "n" and "t", and child 3 opens the computerized exercise with "x". Any other child
		// does nothing, but the click is still consumed.
		switch (childPosition) {
		case 0:
			Intent intent = new Intent(mActivity, ChapterListActivity.class);
			intent.putExtra("title", mActivity.getResources().getString(R.string.chapter_emphase));
			intent.putExtra("subjectId", subjectId);
			intent.putExtra("useFor", "r");
			mActivity.startActivity(intent);
			break;
		case 1:
			Intent intent1 = new Intent(mActivity, ExamPaperListActivity.class);
			intent1.putExtra("title", mActivity.getResources().getString(R.string.exam_sprint));
			intent1.putExtra("subjectId", subjectId);
			intent1.putExtra("useFor", "n");
			mActivity.startActivity(intent1);
			break;
		case 2:
			Intent intent2 = new Intent(mActivity, ExamPaperListActivity.class);
			intent2.putExtra("title", mActivity.getResources().getString(R.string.exam_express));
			intent2.putExtra("subjectId", subjectId);
			intent2.putExtra("useFor", "t");
			mActivity.startActivity(intent2);
			break;
		case 3:
			Intent intent3 = new Intent(mActivity, ComputerizedExerciseActivity.class);
			intent3.putExtra("title", mActivity.getResources().getString(R.string.computerized_exercise));
			intent3.putExtra("subjectId", subjectId);
			intent3.putExtra("useFor", "x");
			mActivity.startActivity(intent3);
			break;
		default:
			break;
		}
		return true;
	}
	
	// 展开所有组
	protected void expandAllGroups() {
		expandableAdapter.notifyDataSetChanged();
		int groupCount = expandableListView.getExpandableListAdapter()
				.getGroupCount();
		// Expands each index from 0 to the adapter's group count minus one, so a count of 3 opens
		// groups 0, 1 and 2.
		for (int i = 0; i < groupCount; i++) {
			expandableListView.expandGroup(i);
		}
	}
	
	@Override
	public void showNetworkError() {
		ErrorViewHelper.showErrorView(mRootView, retryListener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is shifted down by one before indexing courses, so position 1 opens
		// courses[0].
		CourseInfoBean course = courses.get(position-1);
		Intent intent = new Intent(mActivity, CourseDetailFragmentActivity.class);
		intent.putExtra("title", course.courseName);
		intent.putExtra("courseId", course.courseId);
		// Cast to ArrayList so the teacher list goes into the intent as a Serializable extra.
		intent.putExtra("teacherResourceList", (ArrayList)course.teacherResource);
		startActivity(intent);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		LogUtil.debug(TAG, "onPullDownToRefresh...");
		// Back to the first page, so handleResult clears courses before adding the new rows.
		pageNum = 1;
		setData();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		LogUtil.debug(TAG, "onPullUpToRefresh...");
		int loadedCount = courses.size();
		// No request is sent when nothing is known to remain, for example a total of 40 with 40
		// held, or a total of 0. refreshComplete is called here because no onGetting will end the
		// gesture.
		if (totalCount <= 0 || totalCount <= loadedCount) {
			ToastUtil.showToast(mActivity, "无更多的数据...");
			refreshComplete();
		}
		else {
			// Example: with 80 courses held and PAGE_SIZE 40, this gives 80/40+1 = page 3.
			pageNum = loadedCount / PAGE_SIZE + 1;
			// Pull-up asks for the page after the courses already held.
			setData();
		}
	}

	protected void refreshComplete() {
		LogUtil.debug(TAG, "refreshComplete()...");
		try {
			// onRefreshComplete runs 500 ms later through the view's message queue; any exception
			// thrown while posting is printed and ignored.
			pullToRefreshListView.postDelayed(new Runnable() {
	
				@Override
				public void run() {
					pullToRefreshListView.onRefreshComplete();
				}
			}, 500);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
