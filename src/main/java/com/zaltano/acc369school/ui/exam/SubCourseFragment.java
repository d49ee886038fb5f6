/*
 * Turns the course fragment into a sub-tab whose tag id comes from the fragment arguments, and
 * hides its top bar.
 */
package com.zaltano.acc369school.ui.exam;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltano.framework.util.LogUtil;

public class SubCourseFragment extends BaseCourseFragment {
    private static final String TAG = "SubCourseFragment";

    @Override
    protected void initParams() {
        super.initParams();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Any tag id set by the base is overwritten when arguments exist, even with null.
            tagId = bundle.getString("tagId");
            if (!TextUtils.isEmpty(tagId)) {
                // A tag containing "video" gets its own empty hint; a null or empty tag keeps the
                // hint set by the base.
                if (tagId.contains("video")) {
                    emptyHint = "还没相关内容噢~";
                }
            }
            LogUtil.debug(TAG, " initParams getArguments:" + tagId);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        topbar.setVisibility(View.GONE);
    }


}
