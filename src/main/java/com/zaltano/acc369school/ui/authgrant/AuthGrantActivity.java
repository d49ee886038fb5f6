/*
 * Shows whether the signed-in user has authorized the current platform, and lets them grant it
 * with their own account or bind another account. initParams reads the platform id and nickname
 * from UserManager and creates the presenter. setData then asks PlatformAuthPresenter for the
 * current state, and authCallback passes the answer to showAuthInfo. showAuthInfo switches the
 * screen between a "not granted" and a "granted" layout, depending on whether the returned token
 * is empty. The grant button repeats the request with the user's token, and the account link opens
 * AuthLoginGrantActivity, whose result code 201 switches the screen to the granted layout.
 */
package com.zaltano.acc369school.ui.authgrant;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.platformauth.PlatformAuthPresenter;
import app.prefs.UserManager;
import app.ui.TopBarHelper;

import app.mvp.ResultCallback;

import com.MyApplication;
import com.android.volley.toolbox.ImageLoader;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultAuthPlatformInfo;
import com.zaltano.acc369common.open.umeng.UmengStatistics;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.view.customview.RoundImageView;

public class AuthGrantActivity extends YsActivity implements View.OnClickListener {
    private static final String TAG = "AuthGrantActivity";

    protected ImageView organLogo;
    protected TextView organName;
    protected RoundImageView headImage;
    protected TextView nicknameText;
    protected TextView politeText;
    protected TextView grantDescText;
    protected TextView successText;
    protected TextView successDescText;
    protected TextView noNetSchoolText;
    protected Button confirmButton;
    protected Button grantButton;
    protected TextView accountText;
    protected TextView grantInfoText;

    /**
     * Read once in initParams and reused for both the state query and the grant request.
     */
    protected String platformId;
    protected String userName;
    protected PlatformAuthPresenter grantPresenter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_auth_grant;
    }

    @Override
    protected void initParams() {
        platformId = UserManager.getInstance().getPlatformId();
        userName = UserManager.getInstance().getNickname();
        // setData and onClick use this presenter and platformId, so both must be set before those
        // methods run.
        grantPresenter = new PlatformAuthPresenter(this);
    }

    @Override
    protected void initView() {
        organLogo = (ImageView) findViewById(R.id.iv_organ_logo);
        organName = (TextView) findViewById(R.id.tv_organ_name);
        headImage = (RoundImageView) findViewById(R.id.iv_head);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        politeText = (TextView) findViewById(R.id.tv_polite);
        grantDescText = (TextView) findViewById(R.id.tv_grant_desc);
        successText = (TextView) findViewById(R.id.tv_success);
        successDescText = (TextView) findViewById(R.id.tv_success_desc);
        noNetSchoolText = (TextView) findViewById(R.id.tv_no_net_school);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        grantButton = (Button) findViewById(R.id.btn_grant);
        accountText = (TextView) findViewById(R.id.tv_account);
        grantInfoText = (TextView) findViewById(R.id.tv_grant_info);

        confirmButton.setOnClickListener(this);
        grantButton.setOnClickListener(this);
        accountText.setOnClickListener(this);
    }


    @Override
    protected void setViewInfo() {
        // The back button and title are set first, then the avatar, nickname and greeting from the
        // stored profile.
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setTitleResource(this, R.string.login_accounting_school);

        // Avatar URL comes from the stored "avatar" value and is loaded through loadHeadImage, the
        // same loader used for the organization logo.
        String headImgUrl = UserManager.getInstance(this).getStringValue("avatar");
        loadHeadImage(headImage,headImgUrl);
        headImage.setRectAdius(120);
        nicknameText.setText(userName);

        // userName fills the first placeholder of the dear_user string resource.
        politeText.setText(String.format(getResources().getString(R.string.dear_user), userName));
    }

    @Override
    protected void setData() {
        // Uses the call without a token, so it only reads the current authorization state; the
        // reply arrives in authCallback.
        grantPresenter.authPlatform(platformId,authCallback);
    }

    /**
     * Built as a field initializer, so it exists before setData passes it to the presenter.
     */
    ResultCallback<ResultAuthPlatformInfo> authCallback = new ResultCallback<ResultAuthPlatformInfo>() {
        @Override
        public void onStart() {
        }

        // On failure nothing is changed, and the views keep the state initView and setViewInfo
        // left them in.
        @Override
        public void onError(int statusCode, ErrorInfo error) {
        }

        @Override
        public void onSuccess(int statusCode, ResultAuthPlatformInfo resultObject) {
            showAuthInfo(resultObject);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_confirm:
                finish();
                break;
            case R.id.btn_grant:
                // Unlike setData's call, this one sends the user's token, and its reply goes
                // through grantCallback, which redraws the screen through showAuthInfo.
                grantPresenter.authPlatform(platformId,UserManager.getInstance().getToken(),grantCallback);
                //友盟Event
                UmengStatistics.recordGrantClick(this);
                break;
            case R.id.tv_account:
                Intent intent = new Intent(this,AuthLoginGrantActivity.class);
                // onActivityResult checks only the result code, not this request code 102.
                startActivityForResult(intent, 102);//切换账号授权
                break;
        }
    }
/**
 * Same handling as authCallback; it is kept separate so the grant reply has its own callback.
 */
ResultCallback<ResultAuthPlatformInfo> grantCallback = new ResultCallback<ResultAuthPlatformInfo>() {
    @Override
    public void onStart() {
    }

    @Override
    public void onError(int statusCode, ErrorInfo error) {
    }

    @Override
    public void onSuccess(int statusCode, ResultAuthPlatformInfo resultObject) {
        //after grant ui
        showAuthInfo(resultObject);
    }
};
    /**
     * Uses the application-wide Volley ImageLoader, with bg_headimg as both the placeholder and
     * the error image.
     */
    public void loadHeadImage(ImageView imageView, String imageUrl){
        ImageLoader imageload = MyApplication.getInstance().getImageLoader();
        imageload.get(imageUrl, ImageLoader.getImageListener(imageView,
                R.drawable.bg_headimg,R.drawable.bg_headimg));
    }

    public void showAuthInfo(ResultAuthPlatformInfo resultObject){
        // Any arriving result hides the no-net-school notice, whichever branch follows.
        noNetSchoolText.setVisibility(View.GONE);
        // An exception while reading the organization name is printed and skipped, so the
        // visibility switch below still runs.
        try
        {
            if(!TextUtils.isEmpty(resultObject.result.organName)){
                organName.setText(resultObject.result.organName);
                String grantDesc = String.format(getResources().getString(R.string.grant_desc), resultObject.result.organName);
                grantDescText.setText(grantDesc);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // An empty token means the platform is not yet granted: the greeting, description, grant
        // button, account link and grant info are shown, and the success texts and confirm button
        // are hidden.
        if(TextUtils.isEmpty(resultObject.result.token)){//没有授权
            politeText.setVisibility(View.VISIBLE);
            grantDescText.setVisibility(View.VISIBLE);
            successText.setVisibility(View.GONE);
            successDescText.setVisibility(View.GONE);
            grantButton.setVisibility(View.VISIBLE);
            accountText.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
            grantInfoText.setVisibility(View.VISIBLE);
        }else{//已授权
            politeText.setVisibility(View.GONE);
            grantDescText.setVisibility(View.GONE);
            successText.setVisibility(View.VISIBLE);
            successDescText.setVisibility(View.VISIBLE);
            grantButton.setVisibility(View.GONE);
            accountText.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            // INVISIBLE, not GONE, so the grant info keeps its layout space in the granted state.
            grantInfoText.setVisibility(View.INVISIBLE);
        }

        // Logo loading has its own try, so a failure there cannot undo the layout already chosen.
        try
        {
            String organImgUrl = resultObject.getMiddleImageUrl();
            loadHeadImage(organLogo,organImgUrl);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logged at error level so it shows even in filtered logs.
        LogUtil.error(TAG, "onActivityResult:"+requestCode +" : " +resultCode);
        // 201 is the code AuthLoginGrantActivity sets after a successful bind. This sets the same
        // visibilities as the granted branch of showAuthInfo, so the two must be changed together;
        // the organization name and logo are not reloaded.
        if(resultCode==201){//切换账号授权成功
            politeText.setVisibility(View.GONE);
            grantDescText.setVisibility(View.GONE);
            successText.setVisibility(View.VISIBLE);
            successDescText.setVisibility(View.VISIBLE);
            grantButton.setVisibility(View.GONE);
            accountText.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            grantInfoText.setVisibility(View.INVISIBLE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
