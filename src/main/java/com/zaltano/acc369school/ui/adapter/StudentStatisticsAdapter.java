/*
 * Renders one row per JobStudentStatisticsBean in a plain list, showing a job's name, its start
 * and end times, the student's class rank and, when the student took part, objective and
 * subjective scores. Rows are built in getView from the data list set in the constructor. Recycled
 * views are reused, so each visibility is set again on every call. The visibility rules run in
 * sequence: the state picks scores or an absence label, and a later check on needAnnotation can
 * hide the subjective score again.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.JobStudentStatisticsBean;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.framework.util.ScoreFormatUtil;

import java.util.List;

public class StudentStatisticsAdapter extends BaseListAdapter<JobStudentStatisticsBean> {

    private String title;

    public StudentStatisticsAdapter(Context context, List<JobStudentStatisticsBean> list,String title) {
        this.context = context;
        this.data = list;
        this.inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.title = title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating against the parent with attach set to false lets the row's layout
            // parameters resolve while leaving attachment to the list.
            convertView = inflater.inflate(R.layout.adapter_student_statistics,parent, false);
        }
        // The tag holds the row's position and is overwritten each time the view is reused.
        convertView.setTag(position);
        final TextView tvName = (TextView) convertView.findViewById(R.id.tv_paper_name);
        TextView tvRank = (TextView) convertView.findViewById(R.id.tv_rank);

        TextView tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
        TextView tvEndTime = (TextView) convertView.findViewById(R.id.tv_end_time);
        TextView tvAnnotationStatus = (TextView) convertView.findViewById(R.id.tv_annotation_state);
        TextView tvObjectiveScore = (TextView) convertView.findViewById(R.id.tv_object_score);
        TextView tvSubjectiveScore = (TextView) convertView.findViewById(R.id.tv_subject_score);
        TextView tvSubjectiveName = (TextView) convertView.findViewById(R.id.tv_subject_name);
        TextView tvObjectiveName = (TextView) convertView.findViewById(R.id.tv_object_name);
        TextView tvState = (TextView) convertView.findViewById(R.id.tv_state);

        JobStudentStatisticsBean jobStudentStatisticsBean = data.get(position);
        tvName.setText(jobStudentStatisticsBean.jobName);
        tvStartTime.setText("开始日期：" + DateFormatUtil.format(jobStudentStatisticsBean.jobStartTime, "yyyy-MM-dd HH:mm"));
        tvEndTime.setText("结束日期：" + DateFormatUtil.format(jobStudentStatisticsBean.jobEndTime, "yyyy-MM-dd HH:mm"));

        tvAnnotationStatus.setVisibility(View.INVISIBLE);
        // Only state s counts as having taken part; any other value, null included, shows the
        // absence label instead of scores.
        if ("s".equals(jobStudentStatisticsBean.state)) {
            tvState.setVisibility(View.GONE);
            tvObjectiveScore.setVisibility(View.VISIBLE);
            tvSubjectiveScore.setVisibility(View.VISIBLE);
            tvSubjectiveName.setVisibility(View.VISIBLE);
            tvObjectiveName.setVisibility(View.VISIBLE);
            tvObjectiveScore.setText(ScoreFormatUtil.format(jobStudentStatisticsBean.objectiveScore) + "分");
            // The subjective score is derived as total minus objective: a score of 85 with
            // objectiveScore 60 shows 25分.
            tvSubjectiveScore.setText(ScoreFormatUtil.format(jobStudentStatisticsBean.score - jobStudentStatisticsBean.objectiveScore) + "分");

            // A job that needs annotation but is not yet annotated shows the annotation status in
            // place of the subjective score.
            if (jobStudentStatisticsBean.needAnnotation == 1 && jobStudentStatisticsBean.jobAnnotationComplete == 0) {
                tvAnnotationStatus.setVisibility(View.VISIBLE);
                tvSubjectiveScore.setVisibility(View.GONE);
            } else {
                tvAnnotationStatus.setVisibility(View.GONE);
                tvSubjectiveScore.setVisibility(View.VISIBLE);
            }
        } else {
            // The absence branch hides the score views with INVISIBLE rather than GONE, so they
            // keep their space in the row.
            tvState.setText("缺席");
            tvState.setVisibility(View.VISIBLE);
            tvAnnotationStatus.setVisibility(View.GONE);
            tvObjectiveScore.setVisibility(View.INVISIBLE);
            tvSubjectiveScore.setVisibility(View.INVISIBLE);
            tvSubjectiveName.setVisibility(View.INVISIBLE);
            tvObjectiveName.setVisibility(View.INVISIBLE);
        }

        // A rank of zero or less is treated as no ranking and shows a dash.
        if (jobStudentStatisticsBean.classRanking > 0) {
            tvRank.setText("排名: " + jobStudentStatisticsBean.classRanking);
        } else {
            tvRank.setText("排名: ——");
        }

        // 没有主观题时，隐藏主观题分数和批注状态
        if(jobStudentStatisticsBean.needAnnotation == 0){
            // This check runs last, so it overrides the else branch above that made the subjective
            // score visible for a submitted job.
            tvSubjectiveName.setVisibility(View.INVISIBLE);
            tvSubjectiveScore.setVisibility(View.INVISIBLE);
            tvAnnotationStatus.setVisibility(View.GONE);
        }
        return convertView;
    }

}
