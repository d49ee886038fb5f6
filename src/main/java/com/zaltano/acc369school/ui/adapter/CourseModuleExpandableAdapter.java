/*
 * Feeds an expandable list with one group per CourseInfoBean, titled by its course name, whose
 * children are the module codes in that course's examCourse use-for list. The list, context and
 * inflater are set once in the constructor and shared by every callback, and group and child
 * positions index straight into the list. For each child, getChildView reads the code at that
 * position, finds the first assessment with the same useFor, and fills an icon and a title. For
 * the codes n and r it also fills a pair of formatted statistics lines.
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

import com.zaltano.acc369common.model.bean.CourseInfoBean;
import com.zaltano.acc369common.ui.BaseExpandableAdapter;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.ScoreFormatUtil;

import java.util.List;

public class CourseModuleExpandableAdapter extends BaseExpandableAdapter<CourseInfoBean> {

    private static final String TAG = "AdapterQuestionModuleExpandableListItem";

    /**
     * The context is used right away to fetch the inflater, so it must not be null when the
     * adapter is built.
     */
    public CourseModuleExpandableAdapter(Context context, List<CourseInfoBean> list) {
        this.context=context;
        this.list = list;
        this.inflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // Any exception here, such as a null examCourse, a null use-for list or an out-of-range
        // group, is printed and the group reports zero children.
        try {
            count = list.get(groupPosition).examCourse.getUseForList().size();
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

        // A recycled row is reused as is, so every view it holds must be reset below rather than
        // assumed fresh.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_subject_name_list_item, null);
        }

        LinearLayout llDivider = (LinearLayout) convertView.findViewById(R.id.ll_divider);
        TextView tvSubjectName = (TextView) convertView.findViewById(R.id.tv_subject_name);
        tvSubjectName.setText(list.get(groupPosition).courseName);

        // Both branches set the divider because a recycled row may still carry another group's
        // setting; only the first group goes without a top divider.
        if (groupPosition == 0) {
            llDivider.setVisibility(View.GONE);
        } else {
            llDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_subject_module_list_item, null);
        }
        final RelativeLayout rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
        ImageView ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
        TextView tvModuleName = (TextView) convertView.findViewById(R.id.tv_module_name);
        RelativeLayout rlDesc = (RelativeLayout) convertView.findViewById(R.id.rl_desc);
        TextView tvDescOne = (TextView) convertView.findViewById(R.id.tv_desc_one);
        TextView tvDescTwo = (TextView) convertView.findViewById(R.id.tv_desc_two);

        // Without module data the row is returned with whatever the inflated or recycled layout
        // already showed.
        if (list.get(groupPosition).examCourse == null || list.get(groupPosition).examCourse.getUseForList() == null) {
            return convertView;
        }
        String type = list.get(groupPosition).examCourse.getUseForList().get(childPosition);
        // The first assessment whose useFor equals the child's code wins; if none matches, the
        // statistics below fall back to zero.
        CourseInfoBean.AssessmentInfo assessmentInfo = null;
        if (list.get(groupPosition).examCourse.assessmentList != null) {
            for (int i = 0; i < list.get(groupPosition).examCourse.assessmentList.size(); i++) {
                if (type.equals(list.get(groupPosition).examCourse.assessmentList.get(i).useFor)) {
                    assessmentInfo = list.get(groupPosition).examCourse.assessmentList.get(i);
                    break;
                }
            }
        }
        // A code other than the four listed leaves the icon, title and description as they were.
        switch (type) {
            // x 计算机考试 n 考点冲刺 t 考试快递 r 章节重点
            case "x": {
                ivLeft.setImageResource(R.drawable.icon_computer_calculate_big);
                tvModuleName.setText(R.string.computerized_exercise);
                // Codes without statistics set the description block to GONE, so it takes no space
                // in the row.
                rlDesc.setVisibility(View.GONE);
                break;
            }
            case "n": {
                ivLeft.setImageResource(R.drawable.icon_exam_sprint_big);
                tvModuleName.setText(R.string.exam_sprint);
                // An assessment with uniqueSubmitAnswerSum 3 shows a completion of 3 sets; the
                // average score goes through ScoreFormatUtil before display.
                int completePaperSize = 0;
                double averageScore = 0;
                if (assessmentInfo != null) {
                    completePaperSize = assessmentInfo.uniqueSubmitAnswerSum;
                    averageScore = assessmentInfo.avgScore;
                }
                tvDescOne.setText("完成度: " + completePaperSize + "套");
                tvDescTwo.setText("平均分: " + ScoreFormatUtil.format(averageScore));
                rlDesc.setVisibility(View.VISIBLE);
                break;
            }
            case "t": {
                ivLeft.setImageResource(R.drawable.icon_exam_express_big);
                tvModuleName.setText(R.string.exam_express);
                rlDesc.setVisibility(View.GONE);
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
                // Each rate is formatted and followed by a percent sign, so a stored 85 reads as
                // 85%.
                tvDescOne.setText("完成率: " + ScoreFormatUtil.format(completeRate) + "%");
                tvDescTwo.setText("正确率: " + ScoreFormatUtil.format(rightRate) + "%");
                rlDesc.setVisibility(View.VISIBLE);
                break;
            }
        }
        return convertView;
    }

}
