/*
 * Turns the course fragment into the exercise tab by giving it a fixed tag id and its own top-bar
 * title, with the left and choice controls hidden.
 */
package com.zaltano.acc369school.ui.exam;

import android.view.View;

import com.zaltano.acc369school.R;

public class QuestionsFragment extends BaseCourseFragment {

    @Override
    protected void initParams() {
        super.initParams();
        // This fixed tag replaces whatever the base initParams set.
        tagId = "school_tag_exercise";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        topbar.hideLeft();
        topbar.setTitle(getResources().getString(R.string._exercise));
        topbar.hideChoice();
    }


}
