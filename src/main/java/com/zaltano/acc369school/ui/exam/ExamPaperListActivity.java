/*
 * Shows a paged list of a subject's exam papers, which the user pulls up to load more. The base
 * class drives loadPage, fillItems and parseTotal, the last taking the total from the response. A
 * tap opens the paper with request code 101; a paper in state "s" first offers redo or view
 * answers. Returning from request 101 while online reloads page 1.
 */
package com.zaltano.acc369school.ui.exam;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.courselist.ExamPaperListPresenter;
import app.nav.PaperNavigator;
import app.ui.TopBarHelper;

import app.mvp.ResultCallback;

import app.status.ErrorViewHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.bean.PaperInfo;
import com.zaltano.acc369common.model.bean.ResultExamPaperList;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.PaperListAdapter;
import com.zaltano.acc369school.ui.base.BaseListViewActivity;
import com.zaltano.acc369school.ui.dialog.DialogButtonListener;
import com.zaltano.acc369school.ui.dialog.DialogFactory;
import com.zaltano.framework.util.NetworkUtil;

import java.util.List;

public class ExamPaperListActivity extends BaseListViewActivity<PaperInfo, ResultExamPaperList> {
	protected int subjectId;
	protected String useFor;
	protected ExamPaperListPresenter paperListRequester;

	private static final String TAG = "ExamPaperListActivity";
	@Override
	protected void initParams() {
		super.initParams();
		Intent intent = getIntent();
		subjectId = intent.getIntExtra("subjectId", 0);
		useFor = intent.getStringExtra("useFor");

		paperListRequester = new ExamPaperListPresenter(this, this);
	}

	@Override
	protected void setViewInfo() {
		TopBarHelper.setupBackButton(this);
		TopBarHelper.setTitleText(this, pageTitle);
		TopBarHelper.hideRightButtons(this);
	}

	@Override
	protected void setData() {
		// Initial loading is delegated to the base reloadData.
		reloadData();
	}

	@Override
	protected void setRefreshMode() {
		listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
	}

	@Override
	public BaseAdapter createAdapter(List items) {
		// The adapter is built over the items field rather than the argument, and it also receives
		// useFor.
		return new PaperListAdapter(this, this.items, useFor);
	}

	@Override
	public int parseTotal(ResultExamPaperList result) {
		// The server's total count is reported to the base class.
		return result.result.total;
	}

	@Override
	public void fillItems(List<PaperInfo> items, ResultExamPaperList result) {
		items.addAll(result.result.list);
	}

	@Override
	public void loadPage(int page, int pageSize, ResultCallback callback) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			// The PAGE_SIZE constant is sent rather than the pageSize argument.
			paperListRequester.loadExamPapers(userId, subjectId, useFor, page, PAGE_SIZE, callback);
		} else {
			// Offline, no request is made; the error view uses the base retry listener.
			ErrorViewHelper.showErrorView(this, retryClickListener);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is shifted down by one and clamped at zero. For example, position 3
		// gives index 2, and both 0 and 1 give index 0.
		int index = position - 1;
		if (index < 0) {
			index = 0;
		}
		final PaperInfo item = items.get(index);
		// Answer state "s" shows a dialog: the left button redoes the paper with readOnly false,
		// and the right button shows answers with readOnly true. Any other state opens the paper
		// editable.
		if ("s".equals(item.answerState)) {
			DialogFactory.showTwoButtonDialog(this, getResources().getString(R.string.redo_paper_tips),
					getResources().getString(R.string.redo_paper), getResources().getString(R.string.look_answer),
					new DialogButtonListener() {
						@Override
						public void clickLeft(Dialog dialog) {
							dialog.dismiss();
							// Request code 101 is what makes onActivityResult reload the list.
							PaperNavigator.startExamPaper(ExamPaperListActivity.this, subjectId, item.paperId,
									item.cardId, item.paperName, useFor, false, 101);
						}

						@Override
						public void clickRight(Dialog dialog) {
							dialog.dismiss();
							PaperNavigator.startExamPaper(ExamPaperListActivity.this, subjectId, item.paperId,
									item.cardId, item.paperName, useFor, true, 101);
						}
					}, TAG
					);
		} else {
			PaperNavigator.startExamPaper(this, subjectId, item.paperId, item.cardId,
					item.paperName, useFor, false, 101);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101 && NetworkUtil.isNetworkAvailable(this)) {
			// refreshing is set before page 1 is requested again.
			refreshing = true;
			loadPage(1, PAGE_SIZE, callback);
		}
	}
}
