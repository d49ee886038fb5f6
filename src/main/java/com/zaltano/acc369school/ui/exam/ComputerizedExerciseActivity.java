/*
 * Lists a subject's exam papers in a grid. setData checks the network and asks
 * ExamPaperListPresenter for the papers. paperListCallback then replaces the contents of papers
 * and notifies the adapter, which fires emptyObserver to show or hide the empty hint. Offline, an
 * error view appears, and its retry button calls setData again. Calls must go initParams, which
 * builds the presenter, then initView, which creates the adapter and observer, then setData.
 */
package com.zaltano.acc369school.ui.exam;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.courselist.ExamPaperListPresenter;
import app.nav.PaperNavigator;
import app.prefs.UserManager;
import app.ui.TopBarHelper;

import app.mvp.ResultCallback;

import app.status.EmptyViewHelper;
import app.status.ErrorViewHelper;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.PaperInfo;
import com.zaltano.acc369common.model.bean.ResultExamPaperList;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.PaperListAdapter;
import com.zaltano.framework.util.NetworkUtil;
import com.zaltano.framework.view.customview.WrapContentGridView;

import java.util.ArrayList;
import java.util.List;

public class ComputerizedExerciseActivity extends YsActivity implements ErrorViewHelper.DialogCloseListener {
	protected int subjectId;
	protected String userId;

	protected String useFor;

	/**
	 * The adapter is built over this same list, so it must be changed in place and never
	 * reassigned, or the grid would stop seeing updates.
	 */
	protected List<PaperInfo> papers = new ArrayList<PaperInfo>();
	protected BaseAdapter adapter;
	protected WrapContentGridView gridView;
	protected ExamPaperListPresenter paperListRequester;

	View.OnClickListener retryListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			setData();
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PaperInfo item = papers.get(position);
			// Every paper opens with the same true flag and request code 0, whatever its answer
			// state.
			PaperNavigator.startExamPaper(ComputerizedExerciseActivity.this, subjectId,
					item.paperId, item.cardId, item.paperName, useFor, true, 0);
		}
	};

	ResultCallback<ResultExamPaperList> paperListCallback = new ResultCallback<ResultExamPaperList>() {

		@Override
		public void onStart() {

		}

		// Errors are ignored, so the grid and empty view keep their previous state.
		@Override
		public void onError(int errorCode, ErrorInfo error) {

		}

		@Override
		public void onSuccess(int errorCode, ResultExamPaperList result) {
			// The list is cleared before adding, so each load replaces the contents. A null list
			// leaves the grid empty, and the notification then shows the empty hint.
			papers.clear();
			if (result.result.list != null) {
				papers.addAll(result.result.list);
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_computerized_exercise;
	}

	@Override
	protected void initParams() {
		userId = UserManager.getInstance().getUserId();

		Intent intent = getIntent();
		subjectId = intent.getIntExtra("subjectId", 0);
		useFor = intent.getStringExtra("useFor");

		paperListRequester = new ExamPaperListPresenter(this, this);
	}

	@Override
	protected void initView() {
		gridView = (WrapContentGridView) findViewById(R.id.gv_paper_list);
		adapter = createAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		// The observer reads the adapter field, so it is registered only after the adapter is
		// assigned.
		adapter.registerDataSetObserver(emptyObserver);
	}

	@Override
	protected void setViewInfo() {
		TopBarHelper.setupBackButton(this);
		TopBarHelper.setTitleResource(this, R.string.computerized_exercise);
		TopBarHelper.hideRightButtons(this);
	}

	@Override
	protected void setData() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			// Only page 1 with 100 entries is requested, so any papers beyond 100 are not shown.
			// The error view is hidden as soon as the request is issued, not when it completes.
			paperListRequester.loadExamPapers(userId, subjectId, useFor, 1, 100, paperListCallback);
			ErrorViewHelper.hideErrorView(this);
		} else {
			showNetworkError();
		}
	}

	@Override
	public void showNetworkError() {
		ErrorViewHelper.showErrorView(this, retryListener);
	}

	/**
	 * An override must still read from papers, because both the click listener and the callback
	 * index into that list.
	 */
	protected BaseAdapter createAdapter() {
		return new PaperListAdapter(this, papers);
	}

	DataSetObserver emptyObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			if (adapter.isEmpty()) {
				EmptyViewHelper.showEmptyView(ComputerizedExerciseActivity.this,
						R.string.no_computerized_exercise_data);
			} else {
				EmptyViewHelper.hideEmptyView(ComputerizedExerciseActivity.this);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The observer is removed before the base teardown so a late data change cannot reach this
		// activity.
		adapter.unregisterDataSetObserver(emptyObserver);
		super.onDestroy();
	}
}
