/*
 * Requests one page of exam papers for a user, subject and useFor value through PaperRequest.
 * loadExamPapers attaches the caller's ResultCallback to examCallback and then issues the request.
 * The callback shows a loading dialog while the request runs and dismisses it on success or error.
 */
package app.courselist;

import android.app.Activity;

import api.ApiCallback;
import api.PaperRequest;

import app.util.LoadingDialog;

import app.mvp.BasePresenter;
import app.mvp.ResultCallback;

import app.status.ErrorViewHelper.DialogCloseListener;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ResultExamPaperList;

/**
 * Loads a page of exam papers for a user, subject and useFor. examView is closed on onBadLine.
 */
public class ExamPaperListPresenter extends BasePresenter {
    private DialogCloseListener examView;

    public ExamPaperListPresenter(Activity activity, DialogCloseListener view) {
        super(activity);
        this.examView = view;
    }

    ApiCallback<ResultExamPaperList> examCallback = new ApiCallback<ResultExamPaperList>() {

        @Override
        public void onSuccess(int id, ModelInfo result) {
            // The cast assumes a ResultExamPaperList arrives; another ModelInfo subtype throws
            // ClassCastException here.
            handleExamPapers(id, (ResultExamPaperList) result);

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

        public void handleExamPapers(int id, ResultExamPaperList result) {
            LoadingDialog.dismiss();
        }

        @Override
        public void onBadLine() {
            super.onBadLine();
            examView.close();
        }
    };


    public void loadExamPapers(String userId,int subjectId,String useFor,int page,int pageSize,ResultCallback resultCallBack) {
        examCallback.setIViewCallBack(resultCallBack);
        // page and pageSize go through unchanged and no offset is worked out here; for example
        // page 3 with pageSize 20 is sent as 3 and 20.
        PaperRequest.getInstance().getExamPaperList(activity, examCallback,userId,subjectId,useFor,page,pageSize);

    }
}
