/*
 * Profile tab that fills its header from values cached in UserManager, loads the class list and
 * the account-bind info, and opens related screens when rows are tapped. The switch-account row
 * starts hidden. It is shown only once a bind-info response with a non-null bindInfo arrives and
 * userType is neither "it" nor "t". The bindInfo field caches that response for the switch dialog,
 * which calls AccountApi.switchAccount and saves the returned user. A broadcast receiver,
 * registered in initParams and unregistered in onDestroyView, fetches bind info again on a bind
 * and hides the row on an unbind.
 */
package com.zaltano.acc369school.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import api.AccountApi;
import api.ApiCallback;
import api.ProfileApi;

import app.prefs.UserManager;

import app.nav.UserSession;

import app.ui.TopBarHelper;

import com.MyApplication;
import com.android.volley.toolbox.ImageLoader;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.model.bean.ResultClassesInfo;
import com.zaltano.acc369common.model.bean.ResultUserBindInfoGet;
import com.zaltano.acc369common.model.bean.ResultUserInfo;
import com.zaltano.acc369common.open.umeng.UmengStatistics;
import com.zaltano.acc369common.ui.YsFragment;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.authgrant.AuthGrantActivity;
import com.zaltano.acc369school.ui.exam.WrongSubjectListActivity;
import com.zaltano.acc369school.ui.statistics.AbilityAssessmentActivity;
import com.zaltano.acc369school.ui.statistics.StudentStatisticsActivity;
import com.zaltano.acc369school.ui.train.CourseListActivity;
import com.zaltano.acc369school.ui.dialog.DialogButtonListener;
import com.zaltano.acc369school.ui.dialog.DialogFactory;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.NetworkUtil;
import com.zaltano.framework.util.BroadcastUtil;

public class MeFragment extends YsFragment implements View.OnClickListener {
    private static final String TAG = "MeFragment";
    private RelativeLayout userRow;
    private LinearLayout classRow;
    private LinearLayout trainRow;
    private LinearLayout wrongBookRow;
    private LinearLayout serviceRow;
    private LinearLayout abilityRow;
    private LinearLayout statisticsRow;
    private LinearLayout practicalTrainRow;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView classView;
    private TextView studyNumberView;
    /**
     * Read once in initParams and compared against "is", "s", "it" and "t" to choose which rows
     * are visible and which labels and prompts are shown.
     */
    private String userType;
    //切换账号
    private View switchLineTop;
    private View switchLineBottom;
    private LinearLayout switchAccountRow;
    private TextView switchAccountText;
    /**
     * Taken once in initParams and sent with the class-list, bind-info and switch-account
     * requests.
     */
    private String userId;
    //是否被绑定
    private ResultUserBindInfoGet bindInfo;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initParams() {
        userId = UserManager.getInstance().getUserId();
        //监听绑定账号操作
        BroadcastUtil.register(mActivity, accountReceiver, "com.zaltano.school369.bind_account");
        userType = UserManager.getInstance(mActivity).getUserType();
    }

    @Override
    protected void initView(View root) {
        userRow = (RelativeLayout) root.findViewById(R.id.rl_user);
        avatarView = (ImageView) root.findViewById(R.id.iv_head);
        nicknameView = (TextView) root.findViewById(R.id.tv_nickname);
        studyNumberView = (TextView) root.findViewById(R.id.tv_study_number);
        classView = (TextView) root.findViewById(R.id.tv_class);
        classRow = (LinearLayout) root.findViewById(R.id.ll_class);
        trainRow = (LinearLayout) root.findViewById(R.id.ll_train);
        wrongBookRow = (LinearLayout) root.findViewById(R.id.ll_wrong_book);
        serviceRow = (LinearLayout) root.findViewById(R.id.ll_service);
        abilityRow = (LinearLayout) root.findViewById(R.id.ll_ability_assessment);
        statisticsRow = (LinearLayout) root.findViewById(R.id.ll_student_statistics);
        practicalTrainRow = (LinearLayout) root.findViewById(R.id.ll_practical_train);
        switchLineTop = root.findViewById(R.id.line_switch_account_top);
        switchLineBottom = root.findViewById(R.id.line_switch_account_bottom);
        switchAccountRow = (LinearLayout) root.findViewById(R.id.ll_switch_account);
        switchAccountText = (TextView) root.findViewById(R.id.tv_switch_account);


        classRow.setOnClickListener(this);
        userRow.setOnClickListener(this);
        trainRow.setOnClickListener(this);
        wrongBookRow.setOnClickListener(this);
        serviceRow.setOnClickListener(this);
        abilityRow.setOnClickListener(this);
        statisticsRow.setOnClickListener(this);
        practicalTrainRow.setOnClickListener(this);
        switchAccountRow.setOnClickListener(this);
    }

    @Override
    protected void setViewInfo(View root) {
        TopBarHelper.hideLeftButtonsView(root);
        TopBarHelper.setTitleResourceView(root, R.string._mine);
        String nickname = UserManager.getInstance(mActivity).getNickname();
        String studyNumber = UserManager.getInstance(mActivity).getStudyNumber();
        nicknameView.setText(nickname);
        studyNumberView.setText(studyNumber);
        // Only "is" hides the practical training row; it stays visible for every other type.
        if ("is".equals(userType)) {
            practicalTrainRow.setVisibility(View.GONE);
        }
        refreshAvatar();
        //默认隐藏切换账号入口
        updateSwitchAccountVisibility(null);
    }

    @Override
    protected void setData() {
        // Both requests go out together and are handled separately. Until bindInfoCallback
        // succeeds, the switch row stays hidden and bindInfo stays null.
        ProfileApi.getInstance().getClassList(mActivity, classListCallback, userId, true);
        AccountApi.getInstance().getBindInfo(mActivity, bindInfoCallback, userId);
    }

    /**
     * Only success updates the class text; onGetting and onError leave it as it was.
     */
    ApiCallback<ResultClassesInfo> classListCallback = new ApiCallback<ResultClassesInfo>() {
        @Override
        public void onGetting() {

        }

        @Override
        public void onError(int code, ErrorInfo errorInfo) {

        }

        @Override
        public void onSuccess(int code, ResultClassesInfo response) {
            showClasses(code, response);
        }

        // Joins class names with commas and cuts the trailing comma: classes A and B build "A,B,"
        // and then "A,B". An empty list leaves "", and the isEmpty check avoids calling
        // substring(0, -1).
        private void showClasses(int code, ResultClassesInfo response) {
            String contentStr = "";
            for (ClassWrapBean wrapBean : response.result.list) {
                contentStr += wrapBean.className + ",";
            }
            if (!TextUtils.isEmpty(contentStr)) {
                contentStr = contentStr.substring(0, contentStr.length() - 1);
            }
            classView.setText(contentStr);
        }
    };
    //获取绑定信息
    ApiCallback<ResultUserBindInfoGet> bindInfoCallback = new ApiCallback<ResultUserBindInfoGet>() {
        @Override

        public void onGetting() {

        }

        @Override
        public void onError(int code, ErrorInfo errorInfo) {

        }

        @Override
        public void onSuccess(int code, ResultUserBindInfoGet response) {
            handleBindInfo(code, response);
        }

        private void handleBindInfo(int code, ResultUserBindInfoGet response) {
            // Cached so the switch dialog can read the bound user's id; an error response leaves
            // the previous value in place.
            bindInfo = response;
            updateSwitchAccountVisibility(response);
        }
    };

    private void refreshAvatar() {
        loadAvatar(mActivity, avatarView);
    }

    /**
     * Reads the URL stored under "avatar"; a null or empty URL leaves the view untouched.
     * Otherwise Volley's ImageLoader fetches the image, using bg_headimg as both the placeholder
     * and the error image. Being static, it needs only an activity and a view.
     */
    public static void loadAvatar(Activity activity, ImageView avatarView) {
        String imgUrl = UserManager.getInstance(activity).getStringValue("avatar");
        LogUtil.debug(TAG, "imgUrl:" + imgUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            MyApplication.getInstance().getImageLoader().get(imgUrl, ImageLoader.getImageListener(avatarView, R.drawable.bg_headimg, R.drawable.bg_headimg));
        }
    }

    @Override
    public void onClick(View view) {
        // Each row opens its screen with a plain intent. The service row opens an external chat
        // link instead, and the switch row asks for confirmation first.
        switch (view.getId()) {
            case R.id.rl_user:
                startActivity(new Intent(mActivity, MyProfileActivity.class));
                break;
            case R.id.ll_class:
                startActivity(new Intent(mActivity, ClassListActivity.class));
                break;
            case R.id.ll_practical_train:
                startActivity(new Intent(mActivity, CourseListActivity.class));
                break;
            case R.id.ll_train:
                startActivity(new Intent(mActivity, AuthGrantActivity.class));
                break;
            case R.id.ll_wrong_book:
                startActivity(new Intent(mActivity, WrongSubjectListActivity.class));
                break;
            case R.id.ll_ability_assessment://能力评估
                startActivity(new Intent(mActivity, AbilityAssessmentActivity.class));
                break;
            case R.id.ll_student_statistics://学生统计
                startActivity(new Intent(mActivity, StudentStatisticsActivity.class));
                break;
            case R.id.ll_service:
                openQq();
                break;
            case R.id.ll_switch_account:
                //切换账号
                String message = "";
                // Only "s" gets the personal-account prompt. Any other type, "is" included, gets
                // the school-account prompt, which matches the row label set in
                // updateSwitchAccountVisibility.
                if ("s".equals(userType)) {
                    message = "是否" + mActivity.getResources().getString(R.string.switch_personal_account);
                } else {
                    message = "是否" + mActivity.getResources().getString(R.string.switch_school_account);
                }
                //打开对话框询问是否切换
                DialogFactory.showTwoButtonDialog(mActivity, message,
                        mActivity.getResources().getString(R.string.cancel),
                        mActivity.getResources().getString(R.string._sure),
                        new DialogButtonListener() {
                            @Override
                            public void clickLeft(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void clickRight(Dialog dialog) {
                                // Needs the whole chain bindInfo.result.bindInfo. If any link is
                                // null, a toast is shown and the dialog stays open, because
                                // dismiss is called only after the switch request.
                                if (bindInfo != null && bindInfo.result != null && bindInfo.result.bindInfo != null) {
                                    //切换到绑定的账号
                                    AccountApi.getInstance().switchAccount(mActivity, userInfoCallback, userId, bindInfo.result.bindInfo.userId);
                                    // Records a switch-account statistics event as soon as the
                                    // request is issued, before its result is known.
                                    UmengStatistics.onSwitchAccount(mActivity);
                                    dialog.dismiss();
                                } else {
                                    ToastUtil.showToast(mActivity, R.string.empty_bind_info);
                                }
                            }
                        }, "MeFragment");
                break;
        }
    }

    /**
     * Drives the loading dialog: it is shown in onGetting and dismissed on both error and success.
     */
    ApiCallback<ResultUserInfo> userInfoCallback = new ApiCallback<ResultUserInfo>() {
        @Override

        public void onGetting() {
            LoadingDialog.show(mActivity, R.string.loading);
        }

        @Override
        public void onError(int code, ErrorInfo errorInfo) {
            LoadingDialog.dismiss();
            // Showing the error is left to ErrorInfo.processErrorCode.
            errorInfo.processErrorCode(mActivity);
        }

        @Override
        public void onSuccess(int code, ResultUserInfo response) {
            handleUserInfo(code, response);
        }

        private void handleUserInfo(int code, ResultUserInfo response) {
            LoadingDialog.dismiss();
            // Hands the returned user to UserSession.saveUserInfo; this fragment's userId field
            // and views are not changed here.
            UserSession.saveUserInfo(mActivity, response.result);
        }
    };

    private void openQq() {
        // Builds the chat link by putting the number into the %s slot of the format string.
        String url = String.format("mqqwpa://im/chat?chat_type=crm&uin=%s&version=1", "123456789");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                .parse(url));
        try {
            // If no installed app can handle the link, a toast says so. Any exception thrown while
            // checking or starting it is caught and shows a different toast instead of
            // propagating.
            if (!NetworkUtil.isIntentAvailable(mActivity, intent)) {
                ToastUtil.showToast(mActivity, "未安装QQ");
            } else {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(mActivity, "启动QQ失败");
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the receiver registration made in initParams, before the base view teardown runs.
        BroadcastUtil.unregister(mActivity, accountReceiver);
        super.onDestroyView();
    }

    /**
     * 控制前端是否显示切换账号
     */
    private void updateSwitchAccountVisibility(ResultUserBindInfoGet bindInfo) {
        //没有绑定信息，或者是IT和T，都不开放切换账号入口。
        if (bindInfo == null || bindInfo.result == null || bindInfo.result.bindInfo == null ||
                "it".equals(userType) || "t".equals(userType)) {
            // Hidden for a null response, result or bindInfo, and always hidden for userType "it"
            // or "t", whatever the response holds.
            switchAccountRow.setVisibility(View.GONE);
            switchLineTop.setVisibility(View.GONE);
            switchLineBottom.setVisibility(View.GONE);

        } else {
            //其他情况显示
            switchAccountRow.setVisibility(View.VISIBLE);
            switchLineTop.setVisibility(View.VISIBLE);
            switchLineBottom.setVisibility(View.VISIBLE);
            //根据身份显示
            if ("is".equals(userType)) {
                switchAccountText.setText(R.string.switch_school_account);
            } else if ("s".equals(userType)) {
                switchAccountText.setText(R.string.switch_personal_account);
            }
        }
    }

    /**
     * 绑定账号的广播
     * 绑定的时候刷新绑定信息，解绑的时候隐藏入口
     */
    BroadcastReceiver accountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the bind action registered in initParams is handled.
            if (intent.getAction().equals("com.zaltano.school369.bind_account")) {
                // A missing isBinded extra defaults to true, so it counts as a bind and triggers a
                // fresh bind-info request. A false value hides the row but leaves the cached
                // bindInfo field as it was.
                if (intent.getBooleanExtra("isBinded", true)) {
                    //有绑定
                    AccountApi.getInstance().getBindInfo(mActivity, bindInfoCallback, userId);
                } else {
                    //解绑，就不显示入口
                    updateSwitchAccountVisibility(null);
                }
            }
        }
    };
}
