/*
 * Fills each row of a paper list with the paper's name and a status line chosen from its
 * answerState and the adapter's listMode. Rows are recycled, so getView refills both texts on
 * every call.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.PaperInfo;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.ScoreFormatUtil;

import java.util.List;

/**
 * 试卷列表Adapter
 */
public class PaperListAdapter extends BaseListAdapter<PaperInfo> {

	/**
	 * Only "t" changes the output: a handed-in paper then shows the result prompt instead of its
	 * score.
	 */
	protected String listMode;

	/**
	 * 上机练习的试卷格：试卷名与作答状态，交卷后显示得分。
	 */
	public PaperListAdapter(Context context, List<PaperInfo> papers) {
		// "x" is not "t", so handed-in papers in this list show their score.
		this(context, papers, "x");
	}

	public PaperListAdapter(Context context, List<PaperInfo> paperList, String listMode) {

		this.context = context;
		this.data = paperList;
		this.listMode = listMode;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row keeps its old texts, which is why every switch branch sets tvDesc.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_paper_list_item,
					null);
		}

		TextView tvPaperName = (TextView) convertView
				.findViewById(R.id.tv_paper_name);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);

		PaperInfo paperInfo = data.get(position);

		tvPaperName.setText(paperInfo.paperName);

		switch (paperInfo.answerState) {
		case "n":
			tvDesc.setText(R.string.begin_answer_question);
			break;
		case "a":
			tvDesc.setText(R.string.continue_answer_question);
			break;
		case "s":
			if ("t".equals(listMode)) { // 模拟考试列表

				tvDesc.setText(R.string.get_paper_result);
			} else {

				tvDesc.setText(ScoreFormatUtil.format(paperInfo.score) + "分");
			}
			break;
		// Any other state, including ones not listed, reads like "n", as not yet started.
		default:
			tvDesc.setText(R.string.begin_answer_question);
			break;
		}

		return convertView;
	}
}
