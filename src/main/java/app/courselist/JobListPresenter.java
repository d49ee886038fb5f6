/*
 * Requests a page of job records filtered by subject ids, useFor and states through JobApi, using
 * the stored login token. loadJobs attaches the caller's ResultCallback to jobCallback, reads the
 * token, then starts the request. The callback shows a loading dialog while the request runs. It
 * dismisses the dialog on success, error or onBadLine, and onBadLine also closes jobView.
 */
package app.courselist;

import android.app.Activity;

import api.ApiCallback;
import api.JobApi;

import app.prefs.UserManager;

import app.util.LoadingDialog;

import app.mvp.BasePresenter;
import app.mvp.ResultCallback;

import app.status.ErrorViewHelper.DialogCloseListener;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ResultJobInfo;

import java.util.List;

public class JobListPresenter extends BasePresenter {
    private DialogCloseListener jobView;

    public JobListPresenter(Activity activity, DialogCloseListener view) {
        super(activity);
        this.jobView = view;
    }

    ApiCallback<ResultJobInfo> jobCallback = new ApiCallback<ResultJobInfo>() {

        @Override
        public void onSuccess(int id, ModelInfo result) {
            handleJobs(id, (ResultJobInfo) result);

        }

        @Override
        public void onGetting() {
            LoadingDialog.show(activity, R.string.loading);
        }

        @Override
        public void onError(int id, ErrorInfo errorInfo) {
            LoadingDialog.dismiss();
            errorInfo.processErrorCode(activity);
        }

        public void handleJobs(int id, ResultJobInfo result) {
            LoadingDialog.dismiss();
        }

        @Override
        public void onBadLine() {
            super.onBadLine();
            // Dismissed before close, so the dialog is taken down on this path as well as on
            // success and error.
            LoadingDialog.dismiss();
            jobView.close();
        }
    };


    public void loadJobs(List<Integer> subjectIds,String useFor,List<String> states,int page,int pageSize,ResultCallback<ResultJobInfo> resultCallBack) {
        jobCallback.setIViewCallBack(resultCallBack);
        // Read on each call, so a token stored after this presenter was built is the one sent.
        String token = UserManager.getInstance().getToken();
        JobApi.getInstance().getJobInfoList(activity,jobCallback,token,subjectIds,useFor,states,page,pageSize);

    }
}
