/*
 * Adds a three-part filter bar above the paper list from BasePaperListFragment. Each bar entry
 * opens a FilterPopupWindow, and picking an item rewrites the shared subjectIds and statusFilters
 * lists, reloads the list and restyles the bar. setData takes subjects from CacheManager and fills
 * subjectIds only while that list is empty, and it requests pages only once the list holds at
 * least one id. A subject broadcast either reruns setData or shows the error view. A second
 * receiver changes one loaded item's state in place when a paper result broadcast names its jobId,
 * and subclasses supply the state adapter through createStateAdapter.
 */
package com.zaltano.acc369school.ui.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cache.CacheManager;

import app.popup.FilterPopupWindow;

import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369common.model.bean.ResultSubjectInfoList;
import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.SelectableListAdapter;
import com.zaltano.acc369school.ui.adapter.StatusGroupAdapter;
import com.zaltano.acc369school.ui.adapter.StringListAdapter;
import com.zaltano.acc369school.ui.adapter.SubjectInfoAdapter;
import com.zaltano.acc369school.ui.bar.topbarChoice.TopbarItemListener;
import com.zaltano.framework.util.BroadcastUtil;
import com.zaltano.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFilterPaperListFragment extends BasePaperListFragment {
    private static final String TAG = "BaseFilterPaperListFragment";

    private LinearLayout filterLayout;
    private LinearLayout filterOneLayout;
    private LinearLayout filterTwoLayout;
    private LinearLayout filterThreeLayout;
    private TextView filterOneText;
    private TextView filterTwoText;
    private TextView filterThreeText;
    private ImageView filterOneArrow;
    private ImageView filterTwoArrow;
    private ImageView filterThreeArrow;

    /**
     * Loaded once in initParams; arrowUpAnimation plays when a popup opens and arrowDownAnimation
     * when that popup is dismissed.
     */
    private Animation arrowUpAnimation;
    private Animation arrowDownAnimation;

    /**
     * Cached subjects in cache order, cert subjects first and then term subjects; filter two
     * indexes this list by popup position, so its order must match the subject adapter built over
     * it.
     */
    private List<SubjectInfo> subjects = new ArrayList<>();
    /**
     * Course-kind options by position: 0 all, 1 cert courses, 2 professional courses;
     * filterOneItemListener depends on exactly these three positions.
     */
    private List<String> courseKindOptions = new ArrayList<>();
    /**
     * State codes handed to createStateAdapter; "n", "a" and "s" are also the item states that
     * jobResultReceiver reads and writes.
     */
    private List<String> stateOptions = new ArrayList<>();
    private String courseKindLabel;
    private String subjectLabel;
    private String stateLabel;

    private FilterPopupWindow filterOnePopup;
    private FilterPopupWindow filterTwoPopup;
    private FilterPopupWindow filterThreePopup;

    private SelectableListAdapter filterOneAdapter;
    private SelectableListAdapter filterTwoAdapter;
    private StatusGroupAdapter filterThreeAdapter;
    /**
     * Last filter picked (0 course kind, 1 subject, 2 state) and its option position. Both start
     * at 0, so the first refreshFilterTexts highlights option 0 of the course-kind filter.
     */
    public int selectedFilter;
    public int selectedPosition;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_filter_subject;
    }

    /**
     * Opens the tapped entry's popup anchored at the whole filter bar and turns that entry's arrow
     * up; the matching listener's onDismiss turns it back down.
     */
    View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_filter_one:
                    if (filterOnePopup != null) {
                        filterOnePopup.show(filterLayout);
                        filterOneArrow.startAnimation(arrowUpAnimation);
                    }
                    break;
                case R.id.ll_filter_two:
                    if (filterTwoPopup != null) {
                        filterTwoPopup.show(filterLayout);
                        filterTwoArrow.startAnimation(arrowUpAnimation);
                    }
                    break;
                case R.id.ll_filter_three:
                    if (filterThreePopup != null) {
                        filterThreePopup.show(filterLayout);
                        filterThreeArrow.startAnimation(arrowUpAnimation);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must run before initView: the labels, option lists and animations set here are read by
     * initFilterPopups and refreshFilterTexts. Calling super first creates the job presenter and
     * reads userId, which setData needs.
     */
    @Override
    protected void initParams() {
        super.initParams();
        courseKindLabel = getString(R.string.course_kind);
        subjectLabel = getString(R.string.subject);
        stateLabel = getString(R.string.state);

        // Clearing first keeps a repeated call from appending a second copy of the options.
        courseKindOptions.clear();
        courseKindOptions.add(getString(R.string.all));
        courseKindOptions.add(getString(R.string.cert_course));
        courseKindOptions.add(getString(R.string.professional_course));

        stateOptions.clear();
        stateOptions.add("u");
        stateOptions.add("n");
        stateOptions.add("a");
        stateOptions.add("s");
        stateOptions.add("e");

        arrowUpAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.arrow_rotate_up);
        arrowDownAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.arrow_rotate_down);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.ll_filter);

        filterOneLayout = (LinearLayout) rootView.findViewById(R.id.ll_filter_one);
        filterTwoLayout = (LinearLayout) rootView.findViewById(R.id.ll_filter_two);
        filterThreeLayout = (LinearLayout) rootView.findViewById(R.id.ll_filter_three);

        filterOneText = (TextView) rootView.findViewById(R.id.tv_filter_one);
        filterTwoText = (TextView) rootView.findViewById(R.id.tv_filter_two);
        filterThreeText = (TextView) rootView.findViewById(R.id.tv_filter_three);

        filterOneArrow = (ImageView) rootView.findViewById(R.id.iv_filter_one);
        filterTwoArrow = (ImageView) rootView.findViewById(R.id.iv_filter_two);
        filterThreeArrow = (ImageView) rootView.findViewById(R.id.iv_filter_three);

        filterOneLayout.setOnClickListener(filterClickListener);
        filterTwoLayout.setOnClickListener(filterClickListener);
        filterThreeLayout.setOnClickListener(filterClickListener);

        // Popups are built here, after initParams has filled the option lists the adapters wrap.
        initFilterPopups();

        // Both receivers are registered each time the view is created and released in
        // onDestroyView, so every registration here has one matching unregister.
        CacheManager.getInstance().registerSubjectReceiver(mActivity, subjectInfoReceiver);
        BroadcastUtil.register(getActivity(), jobResultReceiver, "com.zaltano.appcommon.ui.paper.DO_PAPER_RESULT");
    }

    @Override
    protected void setViewInfo(View rootView) {
        super.setViewInfo(rootView);
        // The base class sets up the top bar and hint first; the filter texts are then reset and
        // the remembered choice applied again.
        refreshFilterTexts();
    }

    /**
     * Puts all three entries back to their labels, then selectFilter overwrites the selected entry
     * with its option text in blue. Each filter pick calls this, so the bar always mirrors
     * selectedFilter and selectedPosition.
     */
    protected void refreshFilterTexts() {
        filterOneText.setText(courseKindLabel);
        filterTwoText.setText(subjectLabel);
        filterThreeText.setText(stateLabel);

        selectFilter(selectedFilter, selectedPosition);
    }

    @Override
    protected void setData() {
        ResultSubjectInfoList resultSubjectInfoList = CacheManager.getInstance().getSubjectInfoList(mActivity, userId, true);
        // Subjects are seeded only while subjectIds is empty, so a later subject broadcast does
        // not undo a filter the user chose; a null cache result leaves both lists as they were.
        if (resultSubjectInfoList != null && subjectIds.size() == 0) {
            subjects.clear();
            if (resultSubjectInfoList.result.certSubjectList != null) {
                subjects.addAll(resultSubjectInfoList.result.certSubjectList);
            }
            if (resultSubjectInfoList.result.termSubjectList != null) {
                subjects.addAll(resultSubjectInfoList.result.termSubjectList);
            }

            // Starts with every subject's id, which matches course-kind option 0.
            for (int i = 0; i < subjects.size(); i++) {
                subjectIds.add(subjects.get(i).subjectId);
            }
            // The subject popup's adapter was built over subjects, so it is told the list has
            // changed.
            filterTwoAdapter.notifyDataSetChanged();
        }

        // No page is requested while no subject id is known; a later setData call, such as the one
        // from subjectInfoReceiver, loads once ids exist.
        if (subjectIds.size() > 0) {
            super.setData();
        }

    }

    /**
     * Each adapter wraps an already filled list except subjects, which setData fills later before
     * notifying filterTwoAdapter.
     */
    protected void initFilterPopups() {
        filterOneAdapter = new StringListAdapter(mActivity, courseKindOptions);
        filterOnePopup = new FilterPopupWindow(mActivity, filterOneAdapter, filterOneItemListener);

        filterTwoAdapter = new SubjectInfoAdapter(mActivity, subjects);
        filterTwoPopup = new FilterPopupWindow(mActivity, filterTwoAdapter, filterTwoItemListener);

        filterThreeAdapter = createStateAdapter(stateOptions);
        filterThreePopup = new FilterPopupWindow(mActivity, filterThreeAdapter, filterThreeItemListener);

    }

    /**
     * Marks optionIndex in one filter's adapter and clears the other two with -1, then shows the
     * chosen option's text in blue and puts the other entries back to their grey labels. For
     * example, selectFilter(1, 2) selects the third subject and shows its text in the middle
     * entry. A filterIndex outside 0 to 2 changes nothing.
     */
    public void selectFilter(int filterIndex, int optionIndex) {
        switch (filterIndex) {
            case 0://课程类型
                filterOneAdapter.setSelectedPosition(optionIndex);
                filterTwoAdapter.setSelectedPosition(-1);
                filterThreeAdapter.setSelectedPosition(-1);

                filterOneText.setText(filterOneAdapter.getItemText(optionIndex));
                filterTwoText.setText(subjectLabel);
                filterThreeText.setText(stateLabel);
                filterOneText.setTextColor(getResources().getColor(R.color.text_color_blue));
                filterTwoText.setTextColor(getResources().getColor(R.color.text_color_grey));
                filterThreeText.setTextColor(getResources().getColor(R.color.text_color_grey));
                break;
            case 1://科目
                filterOneAdapter.setSelectedPosition(-1);
                filterTwoAdapter.setSelectedPosition(optionIndex);
                filterThreeAdapter.setSelectedPosition(-1);

                filterTwoText.setText(filterTwoAdapter.getItemText(optionIndex));
                filterOneText.setText(courseKindLabel);
                filterThreeText.setText(stateLabel);
                filterOneText.setTextColor(getResources().getColor(R.color.text_color_grey));
                filterTwoText.setTextColor(getResources().getColor(R.color.text_color_blue));
                filterThreeText.setTextColor(getResources().getColor(R.color.text_color_grey));
                break;
            case 2:
                filterOneAdapter.setSelectedPosition(-1);
                filterTwoAdapter.setSelectedPosition(-1);
                filterThreeAdapter.setSelectedPosition(optionIndex);

                filterThreeText.setText(filterThreeAdapter.getItemText(optionIndex));
                filterOneText.setText(courseKindLabel);
                filterTwoText.setText(subjectLabel);
                filterOneText.setTextColor(getResources().getColor(R.color.text_color_grey));
                filterTwoText.setTextColor(getResources().getColor(R.color.text_color_grey));
                filterThreeText.setTextColor(getResources().getColor(R.color.text_color_blue));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the receivers registered in initView before the base class tears the view down.
        CacheManager.getInstance().unregisterSubjectReceiver(mActivity, subjectInfoReceiver);
        BroadcastUtil.unregister(mActivity, jobResultReceiver);
        super.onDestroyView();
    }

    /**
     * On a paper result broadcast, sets the matching item's state to "s" when isSubmitPaper is
     * true and to "a" otherwise, then redraws the list. Only an item whose state is "n" or "a" is
     * changed; an item already "s" stays "s".
     */
    protected BroadcastReceiver jobResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.info(TAG, "onReceive........................................." + intent.getAction());
            if (intent.getAction().equals("com.zaltano.appcommon.ui.paper.DO_PAPER_RESULT")) {
                String state;
                if (intent.getBooleanExtra("isSubmitPaper", false))
                    state = "s";
                else
                    state = "a";
                String jobId = intent.getStringExtra("jobId");
                // A missing or empty jobId is ignored.
                if (!TextUtils.isEmpty(jobId)) {
                    for (JobInfoBean item : items) {
                        if (jobId.equals(item.jobId)) {
                            // return rather than continue: the first item with the jobId ends the
                            // search even when its state is left unchanged.
                            if (!("n".equals(item.state) || "a".equals(item.state)))
                                return;

                            item.state = state;
                            // Only a redraw follows; no page is reloaded.
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Reacts to the subject cache broadcast. Code 0, which is also the value when the extra is
     * missing, reruns setData to read the cached subjects; every other code shows the network
     * error view.
     */
    protected BroadcastReceiver subjectInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.info(TAG, "onReceive........................................." + intent.getAction());
            if (intent.getAction().equals("com.zaltano.school.subjectInfo")) {
                int code = intent.getIntExtra("code", 0);
                switch (code) {
                    case 0:
                        setData();
                        break;
                    case 1:
                        showNetworkError();
                        break;
                    default:
                        showNetworkError();
                        break;
                }
            }
        }
    };

    /**
     * Course-kind pick: rebuilds subjectIds from subjects, drops any state filter, then reloads.
     * Position 0 takes every subject, 1 those with certId above 0 and 2 those with certId 0 or
     * below. For certIds 3, 0 and 5, position 1 keeps the first and third subjects and position 2
     * keeps only the second.
     */
    TopbarItemListener filterOneItemListener = new TopbarItemListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedFilter = 0;
            selectedPosition = position;

            subjectIds.clear();
            statusFilters.clear();
            if (subjects != null) {
                for (int i = 0; i < subjects.size(); i++) {
                    switch (selectedPosition) {
                        case 0:
                            subjectIds.add(subjects.get(i).subjectId);
                            break;
                        case 1:
                            if (subjects.get(i).certId > 0) {
                                subjectIds.add(subjects.get(i).subjectId);
                            }
                            break;
                        case 2:
                            if (subjects.get(i).certId <= 0) {
                                subjectIds.add(subjects.get(i).subjectId);
                            }
                            break;
                    }
                }
            }
            // The request goes out with the new ids; refreshFilterTexts then restyles the bar from
            // the selectedFilter and selectedPosition set above.
            reloadData();

            refreshFilterTexts();
        }

        // Turns this entry's arrow back down and clears any animation left on the other two
        // arrows.
        @Override
        public void onDismiss() {
            filterOneArrow.startAnimation(arrowDownAnimation);

            filterTwoArrow.setAnimation(null);
            filterThreeArrow.setAnimation(null);
        }
    };

    /**
     * Subject pick: the popup position indexes subjects directly, so the request carries only that
     * subject's id and no state filter.
     */
    TopbarItemListener filterTwoItemListener = new TopbarItemListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedFilter = 1;
            selectedPosition = position;
            subjectIds.clear();
            statusFilters.clear();
            if (subjects != null) {
                subjectIds.add(subjects.get(selectedPosition).subjectId);
            }
            reloadData();

            refreshFilterTexts();
        }

        @Override
        public void onDismiss() {
            filterTwoArrow.startAnimation(arrowDownAnimation);

            filterOneArrow.setAnimation(null);
            filterThreeArrow.setAnimation(null);
        }
    };

    /**
     * State pick: sends every subject's id plus the status values the subclass adapter returns for
     * this position, so only state narrows the list.
     */
    TopbarItemListener filterThreeItemListener = new TopbarItemListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedFilter = 2;
            selectedPosition = position;
            subjectIds.clear();
            statusFilters.clear();
            if (subjects != null) {
                for (int i = 0; i < subjects.size(); i++) {
                    subjectIds.add(subjects.get(i).subjectId);
                }
            }
            if (subjects != null) {
                statusFilters.addAll(filterThreeAdapter.getStatusItems(selectedPosition));
            }
            reloadData();

            refreshFilterTexts();
        }

        @Override
        public void onDismiss() {
            filterThreeArrow.startAnimation(arrowDownAnimation);

            filterOneArrow.setAnimation(null);
            filterTwoArrow.setAnimation(null);
        }
    };

    /**
     * Called once from initFilterPopups with stateOptions; the returned adapter gives each
     * position's text and, through getStatusItems, the status values sent with the job request.
     */
    protected abstract StatusGroupAdapter createStateAdapter(List<String> data);
}
