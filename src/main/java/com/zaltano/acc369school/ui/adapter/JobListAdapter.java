/*
 * Binds homework or exam records to list rows: name, author plus publish date, start and end
 * times, and a state-dependent action label with its colour. listMode selects the wording. Exactly
 * "e" uses exam wording, and any other value, null included, uses homework wording. Both modes
 * share the same five state codes (u, n, a, s, e). They differ only in the action text for n, a
 * and e. Finished or ended items that need grading that is not yet complete also show an
 * annotation marker.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.framework.util.ResourceUtil;

import java.util.List;

public class JobListAdapter extends BaseListAdapter<JobInfoBean>{

	protected String listMode;
	
	/**
	 * listMode is compared with equals on each getView, so changing the field later changes the
	 * wording on the next redraw.
	 */
	public JobListAdapter(Context context, List<JobInfoBean> jobList, String listMode) {

		this.context = context;
		this.data = jobList;
		this.listMode = listMode;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflated with a null parent, so layout params on the row's root element are not
			// applied from a parent.
			convertView = inflater.inflate(R.layout.adapter_job_list_item,
					null);
		}
		// The tag is the row position at bind time and is updated on every rebind of a recycled
		// view.
		convertView.setTag(position);
		TextView tvJobName = (TextView) convertView
				.findViewById(R.id.tv_paper_name);
		TextView tvTeacher = (TextView) convertView
				.findViewById(R.id.tv_teacher);
		TextView tvStartTime = (TextView) convertView
				.findViewById(R.id.tv_start_time);
		TextView tvDatetime = (TextView) convertView
				.findViewById(R.id.tv_datetime);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
		TextView tvAnnotationState = (TextView) convertView
				.findViewById(R.id.tv_annotation_state);

		JobInfoBean jobInfo = data.get(position);

		tvJobName.setText(jobInfo.jobName);

		// Produces the author name, three spaces, then the create date as month and day followed
		// by the publish word. A job created on March 5 shows the name followed by "03月05日发布".
		tvTeacher.setText(jobInfo.createUserName
				+ "   "
				+ DateFormatUtil.format(jobInfo.createTime, "MM月dd日")
				+ "发布");

		// Hidden first on every bind so a recycled row does not keep the marker from a previous
		// item.
		tvAnnotationState.setVisibility(View.INVISIBLE);
		
		// Each time line is the label text, a colon string resource, then the date formatted to
		// the minute.
		tvStartTime.setText(ResourceUtil.getString(R.string.exam_begin_time)+ResourceUtil.getString(R.string.colon)+DateFormatUtil.format(jobInfo.startTime, "yyyy年MM月dd日 HH:mm"));
		tvDatetime.setText(ResourceUtil.getString(R.string.exam_end_time)+ResourceUtil.getString(R.string.colon)+DateFormatUtil.format(jobInfo.endTime, "yyyy年MM月dd日 HH:mm"));
		
		// In exam mode u, n and a use blue text; s and e use grey.
		if ("e".equals(listMode)) {				// 考试列表
			tvStartTime.setVisibility(View.VISIBLE);
			switch (jobInfo.state) {
			case "u":
				tvDesc.setText(R.string.not_begin);
				tvDesc.setTextColor(context.getResources().getColor(
						R.color.text_color_blue));
				break;
			case "n":
				tvDesc.setText(R.string.begin_exam);
				tvDesc.setTextColor(context.getResources().getColor(
						R.color.text_color_blue));
				break;
			case "a":
				tvDesc.setText(R.string.continue_exam);
				tvDesc.setTextColor(context.getResources().getColor(
						R.color.text_color_blue));
				break;
			case "s":
				tvDesc.setText(R.string.get_paper_result);
				tvDesc.setTextColor(context.getResources().getColor(
						R.color.text_color_grey));
				// The marker shows only when needAnnotation is 1 and annotationComplete is 0. Any
				// other values leave it hidden.
				if (jobInfo.needAnnotation == 1
						&& jobInfo.annotationComplete == 0) {
					tvAnnotationState.setVisibility(View.VISIBLE);
				}
				break;
			case "e":
				tvDesc.setText(R.string.exam_end);
				tvDesc.setTextColor(context.getResources().getColor(
						R.color.text_color_grey));
				if (jobInfo.needAnnotation == 1
						&& jobInfo.annotationComplete == 0) {
					tvAnnotationState.setVisibility(View.VISIBLE);
				}
				break;
			}
		}else{		//作业列表
			tvStartTime.setVisibility(View.VISIBLE);
			// A state that matches no case leaves tvDesc with whatever text and colour the view
			// last had.
			switch (jobInfo.state) {
			case "u":
				tvDesc.setText(R.string.not_begin);
				tvDesc.setTextColor(context.getResources().getColor(
						R.color.text_color_blue));
				break;
			case "n":
				tvDesc.setText(R.string.begin_answer_question);
				tvDesc.setTextColor(context.getResources().getColor(
						R.color.text_color_blue));
				break;
			case "a":
				tvDesc.setText(R.string.continue_answer_question);
				tvDesc.setTextColor(context.getResources().getColor(
						R.color.text_color_blue));
				break;
			case "s":
				tvDesc.setText(R.string.get_paper_result);
				tvDesc.setTextColor(context.getResources().getColor(
						R.color.text_color_grey));
				if (jobInfo.needAnnotation == 1
						&& jobInfo.annotationComplete == 0) {
					tvAnnotationState.setVisibility(View.VISIBLE);
				}
				break;
			case "e":
				tvDesc.setText(R.string.job_end);
				tvDesc.setTextColor(context.getResources().getColor(
						R.color.text_color_grey));
				if (jobInfo.needAnnotation == 1
						&& jobInfo.annotationComplete == 0) {
					tvAnnotationState.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
		return convertView;
	}
}
