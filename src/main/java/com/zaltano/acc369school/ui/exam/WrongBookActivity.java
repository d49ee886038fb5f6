/*
 * Shows one subject's wrong-answer questions as an expandable list of chapters and their sections.
 * The chapters are loaded in one request through ChapterPagePresenter and passed to the base list
 * activity through fillItems and createAdapter. Tapping a section opens its wrong-question paper
 * with the current edit mode and remembers which group and child were tapped. When that screen
 * returns a nonzero "num", the tapped section's error count is reduced, and empty sections or
 * chapters are removed locally. The edit-mode toggle in the top bar is read from TimeStore and
 * written back to it, so the choice persists across visits.
 */
package com.zaltano.acc369school.ui.exam;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mvp.ResultCallback;

import app.courselist.ChapterPagePresenter;

import app.nav.PaperNavigator;

import app.prefs.TimeStore;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.bean.ChapterInfo;
import com.zaltano.acc369common.model.bean.ResultChapterListInfo;
import com.zaltano.acc369common.model.bean.SectionInfo;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.ChapterExpandableAdapter;
import com.zaltano.acc369school.ui.bar.topbarChoice.TopbarChoice;
import com.zaltano.acc369school.ui.base.BaseExpandableListViewActivity;
import com.zaltano.framework.util.NetworkUtil;

import java.util.List;

public class WrongBookActivity extends BaseExpandableListViewActivity<ChapterInfo, ResultChapterListInfo> {

	private TopbarChoice topbar;
	private ChapterPagePresenter presenter;

	private int subjectId;
	protected String subjectName;

	private LinearLayout settingLayout;
	private ImageView settingIcon;
	private TextView settingText;
	private boolean editMode;

	@Override
	public BaseExpandableListAdapter createAdapter(List<ChapterInfo> items) {
		return new ChapterExpandableAdapter(activity, items);
	}

	@Override
	public int parseTotal(ResultChapterListInfo response) {
		return 0;
	}

	@Override
	public void fillItems(List<ChapterInfo> items, ResultChapterListInfo response) {
		// A null list adds nothing, so the items stay as they were instead of causing a failure.
		if (response.result.list != null) {
			items.addAll(response.result.list);
		}
	}

	@Override
	public void loadPage(int page, int count, ResultCallback<ResultChapterListInfo> callback) {
		// page and count are not used, because the presenter loads the whole chapter list for the
		// user and subject. Without a network the callback is never invoked, and only the network
		// error is shown.
		if (NetworkUtil.isNetworkAvailable(this)) {
			presenter.loadChapterPage(userId, subjectId, callback);
		} else {
			showNetworkError();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		ChapterInfo chapter = items.get(groupPosition);
		SectionInfo section = chapter.sections.get(childPosition);
		// These positions are kept so that onActivityResult can find the same section when the
		// paper screen returns.
		initialGroup = groupPosition;
		initialChild = childPosition;
		String title = section.sectionName + " " + section.content;
		PaperNavigator.startWrongPaper(this, chapter.subjectId, chapter.chapterId, section.sectionId, title,
				editMode, 0);
		// Returning false leaves the click unconsumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}


	@Override
	protected void initParams() {
		super.initParams();
		Intent intent = getIntent();
		// Defaults to 0 when the caller passed no subject id.
		this.subjectId = intent.getIntExtra("subjectId", 0);
		this.subjectName = intent.getStringExtra("subjectName");
		// The toggle starts from the value saved by earlier taps.
		editMode = new TimeStore(this).isEditMode();
		this.emptyHint = getResources().getString(R.string.no_error_questions);
		this.presenter = new ChapterPagePresenter(activity, this);
	}

	@Override
	protected void initView() {
		super.initView();
		this.topbar = (TopbarChoice) findViewById(R.id.tb_choice);
		topbar.setBackOnclick(this);
		topbar.setTitle(subjectName);

		topbar.hideChoice();
		topbar.hideRight();

		// 设置模式切换的布局
		settingLayout = (LinearLayout) findViewById(R.id.ll_right_setting);
		settingLayout.setVisibility(View.VISIBLE);
		settingIcon = (ImageView) settingLayout.findViewById(R.id.iv_setting);
		settingText = (TextView) settingLayout.findViewById(R.id.tv_setting);
		updateSettingIcon(editMode);
		// Each tap flips the mode, repaints the icon and text, and saves the new value, which is
		// passed to the next paper opened.
		settingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editMode = !editMode;
				updateSettingIcon(editMode);

				// 将模式保存到本地
				new TimeStore(WrongBookActivity.this).setEditMode(editMode);
			}
		});

	}

	@Override
	protected void setViewInfo() {
		listView.getRefreshableView().setChildDivider(new ColorDrawable(activity.getResources().getColor(R.color.line_main)));
	}

	@Override
	protected void setData() {
		super.setData();
	}

	private void updateSettingIcon(boolean editMode) {
		if (editMode) {
			settingIcon.setImageResource(R.drawable.icon_hook_in_circle_blue);
			settingText.setTextColor(getResources().getColor(R.color.text_color_blue));
		} else {
			settingIcon.setImageResource(R.drawable.icon_hook_in_circle_grey);
			settingText.setTextColor(getResources().getColor(R.color.text_color_grey));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Relies on initialGroup and initialChild from the last onChildClick. The data is
		// forwarded with setResult so that the calling subject list also sees the change. For
		// example, errorNum 3 and num 2 leave 1, and the row stays. With num 3 the count drops to
		// 0, so the section is removed, and if it was the chapter's last section the chapter goes
		// too.
		if (data != null) {
			int num = data.getIntExtra("num", 0);
			if (num != 0) {
				setResult(resultCode, data);
				SectionInfo info = items.get(initialGroup).sections.get(initialChild);
				info.errorNum -= num;
				if (info.errorNum < 1) {
					items.get(initialGroup).sections.remove(initialChild);
					if (items.get(initialGroup).sections.size() < 1) {
						items.remove(initialGroup);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void setRefreshMode() {
		// Only pull-down refresh is enabled, which suits a list loaded in a single request.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
}
