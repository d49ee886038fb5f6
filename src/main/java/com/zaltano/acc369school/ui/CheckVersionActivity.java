/*
 * Base activity that asks the server whether a newer client exists and, for update types 2 or 3,
 * shows the upgrade dialog. Subclasses trigger the check by calling super.setData.
 */
package com.zaltano.acc369school.ui;

import android.app.Activity;
import android.text.TextUtils;

import api.ApiCallback;
import api.ApiManager;

import app.util.ToastUtil;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ResultClientVersionCheck;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.dialog.UpgradeVersionDialog;

public abstract class CheckVersionActivity extends YsActivity {

    /**
     * Static, so after one successful check no activity in this process checks again. A failed
     * request leaves it true, and the check reruns the next time setData runs.
     */
    protected static boolean shouldCheckVersion = true;
    protected String currentVersion;
    protected String downloadUrl;
    protected String memo;
    protected Activity activity;

    @Override
    protected void initParams() {
        activity = this;
    }

    @Override
    protected void setData() {
        if (shouldCheckVersion) {
            ApiManager.getInstance().checkVersion(activity, versionCallback, false);
        }
    }

    protected ApiCallback<ResultClientVersionCheck> versionCallback = new ApiCallback<ResultClientVersionCheck>() {
        @Override
        public void onGetting() {

        }

        @Override
        public void onSuccess(int requestId, ResultClientVersionCheck info) {
            shouldCheckVersion = false;
            // Type 1 needs nothing. Types 2 and 3 open the dialog with that type only if a link is
            // present; for example, type 3 with an empty link just shows the missing-link toast.
            // Any other type shows that same toast.
            if (info.result.type == 1) {
                // type 1: no update needed
            } else if ((info.result.type == 2) || (info.result.type == 3)) {
                downloadUrl = info.result.updateUrl;
                memo = info.result.memo;
                currentVersion = info.result.currentVersion;
                if (!TextUtils.isEmpty(downloadUrl)) {
                    showUpdateDialog(info.result.type);
                } else {
                    ToastUtil.showToast(activity, R.string.downloadLink_Null);
                }
            } else {
                ToastUtil.showToast(activity, R.string.downloadLink_Null);
            }
        }

        @Override
        public void onError(int requestId, ErrorInfo error) {
            error.processErrorCode(activity);
        }
    };

    private void showUpdateDialog(int updateType) {
        UpgradeVersionDialog.showUpgradeVersionDialog(this, updateType, downloadUrl, memo);
    }
}
