/*
 * Builds the new-version dialog from the values passed to setUpgradeInfo. The update log becomes
 * the message, and the update button opens fileUri in whatever app handles ACTION_VIEW. Type 3 is
 * the forced case with no way to dismiss; any other type also gets a later button that only closes
 * the dialog.
 */
package com.zaltano.acc369school.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltano.acc369common.ui.dialog.YsDialogFragment;
import com.zaltano.acc369school.R;

/**
 * 新版本提示：显示更新说明，“立即更新”用浏览器打开下载地址。类型 2 可选更新（可“以后再说”），
 * 类型 3 必须更新：不能取消，打开下载后关闭当前页面。
 */
public class AlertDialogFragmentUpgradeVersion extends YsDialogFragment {

    private static final int TYPE_FORCED = 3;

    private int upgradeType;
    private String fileUri;
    private String updateLog;

    public static AlertDialogFragmentUpgradeVersion newInstance() {
        return new AlertDialogFragmentUpgradeVersion();
    }

    public void setUpgradeInfo(int upgradeType, String fileUri, String updateLog) {
        this.upgradeType = upgradeType;
        this.fileUri = fileUri;
        this.updateLog = updateLog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.upgrade_title)
                .setMessage(updateLog)
                .setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty or null address skips the view intent, but a forced upgrade
                        // still closes the current activity below.
                        if (!TextUtils.isEmpty(fileUri)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUri)));
                        }
                        if (upgradeType == TYPE_FORCED) {
                            activity.finish();
                        }
                    }
                });
        if (upgradeType == TYPE_FORCED) {
            // Forced mode makes the fragment non-cancelable, so back presses and outside touches
            // do not close it. It also adds no negative button, which leaves update as the only
            // way out.
            setCancelable(false);
        } else {
            builder.setNegativeButton(R.string.upgrade_later, null);
        }
        return builder.create();
    }
}
