/*
 * Feeds an expandable list from SubjectInfo entries, keeping only those whose subjectModule is
 * set. Groups are those entries, titled by the module's examCourseName, and children are the codes
 * in its use-for list. getGroup maps a group position to its entry by counting only such entries,
 * and the count, child and view callbacks all resolve positions through it so they stay in step.
 * Each child row looks up the first assessment matching its code and fills an icon, a title and,
 * for codes n and r, statistics shown as raw numbers. Every position lookup walks the list from
 * its start.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.acc369common.ui.BaseExpandableAdapter;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.LogUtil;

import java.util.List;

public class SubjectModuleExpandableAdapter extends BaseExpandableAdapter<SubjectInfo> {

    private static final String TAG = "AdapterSubjectModuleExpandableListItem";

    public SubjectModuleExpandableAdapter(Context context, List<SubjectInfo> list) {
        this.context=context;
        this.list = list;
        this.inflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        // This uses the same test and order as getGroup, so every position below this count maps
        // to an entry.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).subjectModule != null) {
                count ++;
            }
        }
        return count;
    }

    /** The groupPosition-th subject whose subjectModule is set, as getGroupCount counts them. */
    @Override
    public SubjectInfo getGroup(int groupPosition) {
        for (SubjectInfo subject : list) {
            // The && short-circuits, so groupPosition only counts down on entries with a module:
            // with [A set, B null, C set], position 1 counts down past A to 0, passes B untouched
            // and returns C.
            if (subject.subjectModule != null && groupPosition-- == 0) {
                return subject;
            }
        }
        // A position past the last entry with a module gets null.
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // An out-of-range position yields a null subject; the resulting NullPointerException is
        // caught below, and the group reports zero children.
        SubjectInfo subject = getGroup(groupPosition);
        try {
            if (subject.subjectModule == null || subject.subjectModule.getUseForList() == null) {
                return 0;
            }
            count = subject.subjectModule.getUseForList().size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Logs the group count at error level on each call; computing it rescans the whole list.
        LogUtil.error(TAG, "size: " + getGroupCount());
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_subject_name_list_item, null);
        }

        LinearLayout llDivider = (LinearLayout) convertView.findViewById(R.id.ll_divider);
        TextView tvSubjectName = (TextView) convertView.findViewById(R.id.tv_subject_name);
        // getGroup returns only entries with a module, so subjectModule is non-null here for any
        // position below getGroupCount.
        tvSubjectName.setText(getGroup(groupPosition).subjectModule.examCourseName);

        // Both branches set the divider because a recycled row may carry another group's setting;
        // only the first group has no divider.
        if (groupPosition == 0) {
            llDivider.setVisibility(View.GONE);
        } else {
            llDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LogUtil.error(TAG, "child size: " + getChildrenCount(groupPosition));
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_subject_module_list_item, null);
        }
        final RelativeLayout rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
        ImageView ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
        TextView tvModuleName = (TextView) convertView.findViewById(R.id.tv_module_name);
        RelativeLayout rlDesc = (RelativeLayout) convertView.findViewById(R.id.rl_desc);
        TextView tvDescOne = (TextView) convertView.findViewById(R.id.tv_desc_one);
        TextView tvDescTwo = (TextView) convertView.findViewById(R.id.tv_desc_two);

        SubjectInfo subject = getGroup(groupPosition);
        // Without a use-for list the row is returned with whatever the inflated or recycled layout
        // already showed.
        if (subject.subjectModule == null || subject.subjectModule.getUseForList() == null) {
            return convertView;
        }

        String type = subject.subjectModule.getUseForList().get(childPosition);
        // The first assessment whose useFor equals the child's code is used; with no match the
        // statistics stay at zero.
        SubjectInfo.AssessmentInfo assessmentInfo = null;
        if (subject.subjectModule.assessmentList != null) {
            for (int i = 0; i < subject.subjectModule.assessmentList.size(); i++) {
                if (type.equals(subject.subjectModule.assessmentList.get(i).useFor)) {
                    assessmentInfo = subject.subjectModule.assessmentList.get(i);
                    break;
                }
            }
        }
        // A code other than the four listed leaves the recycled icon, title and description
        // unchanged.
        switch (type) {
            // x 计算机考试 n 考点冲刺 t 考试快递 r 章节重点
            case "x": {
                ivLeft.setImageResource(R.drawable.icon_computer_calculate_big);
                tvModuleName.setText(R.string.computerized_exercise);
                // Codes without statistics hide the description with INVISIBLE, which keeps its
                // space in the row.
                rlDesc.setVisibility(View.INVISIBLE);
                break;
            }
            case "n": {
                ivLeft.setImageResource(R.drawable.icon_exam_sprint_big);
                tvModuleName.setText(R.string.exam_sprint);
                int completePaperSize = 0;
                double averageScore = 0;
                if (assessmentInfo != null) {
                    completePaperSize = assessmentInfo.uniqueSubmitAnswerSum;
                    averageScore = assessmentInfo.avgScore;
                }
                tvDescOne.setText("完成度: " + completePaperSize + "套");
                // The average is appended as Java's default double text without ScoreFormatUtil,
                // so 85.5 shows as 85.5 and 80 as 80.0.
                tvDescTwo.setText("平均分: " + averageScore);
                rlDesc.setVisibility(View.VISIBLE);
                break;
            }
            case "t": {
                ivLeft.setImageResource(R.drawable.icon_exam_express_big);
                tvModuleName.setText(R.string.exam_express);
                rlDesc.setVisibility(View.INVISIBLE);
                break;
            }
            case "r": {
                ivLeft.setImageResource(R.drawable.icon_chapter_emphase_big);
                tvModuleName.setText(R.string.chapter_emphase);
                double completeRate = 0;
                double rightRate = 0;
                if (assessmentInfo != null) {
                    completeRate = assessmentInfo.completeRate;
                    rightRate = assessmentInfo.rightRate;
                }
                // Rates are also appended as plain doubles and followed by a percent sign, so a
                // stored 85 reads as 85.0%.
                tvDescOne.setText("完成率: " + completeRate + "%");
                tvDescTwo.setText("正确率: " + rightRate + "%");
                rlDesc.setVisibility(View.VISIBLE);
                break;
            }
        }
        return convertView;
    }

}
