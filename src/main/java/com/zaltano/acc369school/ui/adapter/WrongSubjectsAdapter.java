/*
 * Groups wrong-answer subjects into up to two expandable sections, professional courses and
 * certificate courses. Each child row shows a subject name and its wrong-answer count.
 * rebuildGroups keeps only subjects whose count in subjectCounts is above zero. It drops empty
 * sections and keeps groupTitles parallel to list. notifyDataSetChanged reruns it, so callers can
 * change the source lists or counts and then notify.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.acc369common.ui.BaseExpandableAdapter;
import com.zaltano.acc369school.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 错题本学科列表Adapter
 */
public class WrongSubjectsAdapter extends BaseExpandableAdapter<List<SubjectInfo>> {

    private List<SubjectInfo> professionalSubjects;        // 专业课中的学科
    private List<SubjectInfo> certSubjects;                // 考证课中的学科
    /**
     * Keyed by subjectId. A missing key means no wrong answers.
     */
    private Map<Integer, Integer> subjectCounts;           // 学科对应错题数目
    /**
     * Same length and order as list after each rebuild, so groupTitles.get(groupPosition) matches
     * list.get(groupPosition).
     */
    private List<String> groupTitles = new ArrayList<String>();    // 两组标题

    public WrongSubjectsAdapter(Context context, List<SubjectInfo> professionalSubjects,
            List<SubjectInfo> certSubjects, Map<Integer, Integer> subjectCounts) {
        this.subjectCounts = subjectCounts;

        // rebuildGroups clears these two entries straight away, so list ends up holding only the
        // filtered groups.
        list = new ArrayList<List<SubjectInfo>>();
        list.add(professionalSubjects);
        list.add(certSubjects);

        this.professionalSubjects = professionalSubjects;
        this.certSubjects = certSubjects;
        rebuildGroups();

        // Set after rebuildGroups, which does not use context. Views need it only once rows are
        // drawn.
        this.context = context;
    }

    /**
     * 重新构造需要显示的两组数据
     */
    private void rebuildGroups() {
        // Both collections are cleared together so they stay index-aligned.
        list.clear();
        groupTitles.clear();
        if (professionalSubjects.size() != 0) {
            List<SubjectInfo> group = new ArrayList<SubjectInfo>();
            for (int i = 0; i < professionalSubjects.size(); i++) {
                int key = professionalSubjects.get(i).subjectId;
                // A subject is kept only with a positive count. With counts {3:2, 5:0}, subject 3
                // stays, subject 5 goes, and a subject absent from the map goes.
                if (subjectCounts.containsKey(key) && subjectCounts.get(key) > 0) {
                    group.add(professionalSubjects.get(i));
                }
            }

            // An empty section is omitted. If only certificate subjects qualify, the certificate
            // group becomes group 0.
            if (group.size() > 0) {
                list.add(group);
                groupTitles.add("按专业课程");
            }
        }
        if (certSubjects.size() != 0) {
            List<SubjectInfo> group = new ArrayList<SubjectInfo>();
            for (int i = 0; i < certSubjects.size(); i++) {
                int key = certSubjects.get(i).subjectId;
                if (subjectCounts.containsKey(key) && subjectCounts.get(key) > 0) {
                    group.add(certSubjects.get(i));
                }
            }

            if (group.size() > 0) {
                list.add(group);
                groupTitles.add("按考证课程");
            }
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.expand_wrong_subjects_group_item, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        tvTitle.setText(groupTitles.get(groupPosition));

        View maskView = convertView.findViewById(R.id.view_mask);
        // The mask hides on the first group shown, whichever section that is, and shows on the
        // second.
        if (groupPosition == 0) {
            maskView.setVisibility(View.GONE);
        } else {
            maskView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.expand_wrong_subjects_child_item, parent, false);
        }
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);

        SubjectInfo subjectInfo = list.get(groupPosition).get(childPosition);
        tvContent.setText(subjectInfo.subjectName);

        // Subjects missing from the map display 0.
        Integer num = subjectCounts.get(subjectInfo.subjectId);
        if (num == null) {
            num = 0;
        }
        tvNum.setText(num + "错题");

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // 在通知显示前先重构显示的数据
        rebuildGroups();
        // Groups are rebuilt before the base notify so the view reads the new counts and sizes.
        super.notifyDataSetChanged();
    }
}
