/*
 * Requests the chapter list of a subject through PaperRequest and drives a loading dialog on the
 * presenter's activity while it runs. loadChapters attaches the caller's ResultCallback to the
 * single chapterCallback field, then starts the request with that callback. onGetting shows the
 * dialog, and onSuccess and onError dismiss it. onBadLine closes chapterView after the base
 * handling.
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

public class ChapterListPresenter extends BasePresenter{
    DialogCloseListener chapterView;

    public ChapterListPresenter(Activity activity, DialogCloseListener chapterView) {
        super(activity);
        this.chapterView = chapterView;
    }
    ApiCallback<ResultChapterListInfo> chapterCallback = new ApiCallback<ResultChapterListInfo>() {

        @Override
        public void onSuccess(int id, ModelInfo result) {
            // The cast assumes a ResultChapterListInfo arrives; any other ModelInfo subtype throws
            // ClassCastException here.
            handleChapters(id, (ResultChapterListInfo) result);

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

        public void handleChapters(int id, ResultChapterListInfo result) {
            LoadingDialog.dismiss();
        }

        @Override
        public void onBadLine() {
            super.onBadLine();
            chapterView.close();
        }
    };

    public void loadChapters(int subjectId, String userId, boolean needHotOrNew, ResultCallback<ResultChapterListInfo> resultCallBack){
        // Attached before getChapterList is called, so the callback already holds this
        // ResultCallback when the request reports back.
        chapterCallback.setIViewCallBack(resultCallBack);
    // subjectId, userId and needHotOrNew go to the request unchanged; nothing is checked here.
    PaperRequest.getInstance().getChapterList(activity,chapterCallback,subjectId,userId,needHotOrNew);
    }

}
