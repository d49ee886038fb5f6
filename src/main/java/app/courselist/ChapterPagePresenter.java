/*
 * Fetches one user's chapter page for a subject through PaperRequest, reusing the result type of
 * the chapter list. loadChapterPage attaches the caller's ResultCallback to chapterPageCallback
 * before issuing the request. The callback shows a loading dialog while the request runs and
 * dismisses it on success or error. On onBadLine it closes the view after the base handling.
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
import com.zaltano.acc369common.model.bean.ResultChapterListInfo;

/**
 * Loads the chapter page of one user and subject. chapterPageView is closed on onBadLine.
 */
public class ChapterPagePresenter extends BasePresenter {
    private DialogCloseListener chapterPageView;

    public ChapterPagePresenter(Activity activity, DialogCloseListener view) {
        super(activity);
        this.chapterPageView = view;
    }

    ApiCallback<ResultChapterListInfo> chapterPageCallback = new ApiCallback<ResultChapterListInfo>() {

        @Override
        public void onSuccess(int id, ModelInfo result) {
            handleChapterPage(id, (ResultChapterListInfo) result);

        }

        @Override
        public void onGetting() {
            // Passes the resolved string, not the resource id that the other presenters hand to
            // LoadingDialog.show.
            LoadingDialog.show(activity, activity.getString(R.string.loading));
        }

        @Override
        public void onError(int id, ErrorInfo errorInfo) {
            LoadingDialog.dismiss();
            errorInfo.processErrorCode(activity);
        }

        public void handleChapterPage(int id, ResultChapterListInfo result) {
            LoadingDialog.dismiss();
        }

        @Override
        public void onBadLine() {
            super.onBadLine();
            chapterPageView.close();
        }
    };


    /**
     * Takes userId before subjectId, the reverse of ChapterListPresenter.loadChapters, and passes
     * both to getChapterPage in that order.
     */
    public void loadChapterPage(String userId,int subjectId,ResultCallback<ResultChapterListInfo> callback) {
        chapterPageCallback.setIViewCallBack(callback);
        PaperRequest.getInstance().getChapterPage(activity,chapterPageCallback,userId,subjectId);

    }
}
