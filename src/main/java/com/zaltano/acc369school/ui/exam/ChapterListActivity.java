/*
 * Shows a subject's chapters as groups and their sections as children in an expandable list. The
 * base class drives loading through loadPage and fillItems. initParams must run before loadPage,
 * because it reads the subject from the intent and builds the ChapterListPresenter that loadPage
 * calls. Tapping a section opens its chapter paper through PaperNavigator; a fully answered
 * section first asks whether to redo it. Returning from any launched screen reloads the list.
 */
package com.zaltano.acc369school.ui.exam;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import app.courselist.ChapterListPresenter;
import app.nav.PaperNavigator;

import app.mvp.ResultCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.bean.ChapterInfo;
import com.zaltano.acc369common.model.bean.ResultChapterListInfo;
import com.zaltano.acc369common.model.bean.SectionInfo;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.ChapterListAdapter;
import com.zaltano.acc369school.ui.bar.topbarChoice.TopbarChoice;
import com.zaltano.acc369school.ui.base.BaseExpandableListViewActivity;
import com.zaltano.acc369school.ui.dialog.DialogButtonListener;
import com.zaltano.acc369school.ui.dialog.DialogFactory;
import com.zaltano.framework.util.NetworkUtil;

import java.util.List;

public class ChapterListActivity extends BaseExpandableListViewActivity<ChapterInfo, ResultChapterListInfo> {

	private static final String TAG = "ChapterListActivity";
	private int subjectId;
	private String useFor;
	private TopbarChoice topbar;

	private ChapterListPresenter chapterRequester;

	@Override
	public BaseExpandableListAdapter createAdapter(List<ChapterInfo> items) {
		return new ChapterListAdapter(activity, items);
	}

	@Override
	public int parseTotal(ResultChapterListInfo result) {
		// No total is read from the response; the count is always reported as 0.
		return 0;
	}

	@Override
	public void fillItems(List<ChapterInfo> items, ResultChapterListInfo result) {
		// The whole chapter list from the single response is appended at once.
		items.addAll(result.result.list);
	}

	@Override
	public void loadPage(int page, int pageSize, ResultCallback<ResultChapterListInfo> callback) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			// page and pageSize are ignored, so each call fetches all chapters of subjectId for
			// the base-class userId. The true flag is passed through unchanged.
			chapterRequester.loadChapters(subjectId, userId, true, callback);
		} else {
			// Offline, no request is made and the callback is never invoked.
			showNetworkError();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition,
								final int childPosition, long id) {
		boolean handled = false;
		// The tapped positions are stored in base-class fields before any navigation starts.
		initialGroup = groupPosition;
		initialChild = childPosition;

		final SectionInfo section = items.get(groupPosition).sections.get(childPosition);
		final String title = section.sectionName + " " + section.content;
		// A section counts as finished when its answer count equals its question count. For
		// example, 10 of 10 shows the redo dialog, while 7 of 10 opens the paper directly.
		if (section.questionSum == section.answerNum) {
			DialogFactory.showTwoButtonDialog(this, "您已完成该节题目，是否重新做题？\n（重新做题会清空该节做题记录）",
					getResources().getString(R.string._no), getResources().getString(R.string._yes),
					new DialogButtonListener() {

						@Override
						public void clickLeft(Dialog dialog) {
							dialog.dismiss();
							// The left button opens the paper with the same flags as the
							// unfinished path. Only the right button passes true as the seventh
							// argument.
							PaperNavigator.startChapterPaper(ChapterListActivity.this, subjectId,
									section.paperId, title, useFor, false, false, 0);

						}

						@Override
						public void clickRight(Dialog dialog) {
							dialog.dismiss();
							PaperNavigator.startChapterPaper(ChapterListActivity.this, subjectId,
									section.paperId, title, useFor, false, true, 0);
						}
					}, TAG);
			// Only the dialog path reports the click as handled; the direct-open path returns
			// false.
			handled = true;
		} else {
			PaperNavigator.startChapterPaper(this, subjectId, section.paperId, title, useFor,
					false, false, 0);
		}


		return handled;
	}

	@Override
	protected void initParams() {
		super.initParams();
		Intent intent = getIntent();
		// subjectId falls back to 0 when the extra is absent, and useFor stays null.
		subjectId = intent.getIntExtra("subjectId", 0);
		useFor = intent.getStringExtra("useFor");

		chapterRequester = new ChapterListPresenter(activity, this);
	}

	@Override
	protected void initView() {
		super.initView();

		topbar = (TopbarChoice) findViewById(R.id.tb_choice);
		topbar.setBackOnclick(this);
		topbar.hideChoice();
		topbar.setTitle(pageTitle);
	}

	@Override
	protected void setRefreshMode() {
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected void setViewInfo() {
		listView.getRefreshableView().setChildDivider(
				new ColorDrawable(activity.getResources().getColor(R.color.line_main)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reloads page 1, whatever the request or result code, using the base-class
		// callback.
		loadPage(1, PAGE_SIZE, callback);
	}
}
