package app.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultSubjectInfoList;
import com.zaltano.framework.util.BroadcastUtil;
import com.zaltano.framework.util.NetworkUtil;

import api.ApiCallback;
import api.ProfileApi;

/**
 * The signed-in student's subject list, fetched once and kept. Screens that find no list wait
 * for the broadcast com.zaltano.school.subjectInfo, whose extra "code" is 0 when the list is
 * there, 1 when the server could not be reached, 2 when it refused or answered nothing usable.
 */
public class CacheManager {

    public static final String ACTION_SUBJECT_INFO = "com.zaltano.school.subjectInfo";
    private static final int CODE_LOADED = 0;
    private static final int CODE_BAD_LINE = 1;
    private static final int CODE_FAILED = 2;

    private static CacheManager instance;
    private ResultSubjectInfoList subjectInfoList;
    private boolean loading;
    private Context appContext;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void clear() {
        subjectInfoList = null;
    }

    /**
     * The kept list, or null while it is being fetched.
     *
     * @param isBackground fetch without the error toasts
     */
    public ResultSubjectInfoList getSubjectInfoList(Context context, String userId, boolean isBackground) {
        if (subjectInfoList == null && !loading) {
            appContext = context.getApplicationContext();
            if (NetworkUtil.isNetworkAvailable(context)) {
                loading = true;
                ProfileApi.getInstance().getSubjectList(context, subjectCallback, userId, isBackground);
            } else {
                notifySubjectInfo(CODE_BAD_LINE);
            }
        }
        return subjectInfoList;
    }

    public void registerSubjectReceiver(Context context, BroadcastReceiver receiver) {
        BroadcastUtil.register(context, receiver, ACTION_SUBJECT_INFO);
    }

    public void unregisterSubjectReceiver(Context context, BroadcastReceiver receiver) {
        BroadcastUtil.unregister(context, receiver);
    }

    private void notifySubjectInfo(int code) {
        loading = false;
        appContext.sendBroadcast(new Intent(ACTION_SUBJECT_INFO).putExtra("code", code));
    }

    private final ApiCallback<ResultSubjectInfoList> subjectCallback = new ApiCallback<ResultSubjectInfoList>() {
        @Override
        public void onSuccess(int requestId, ResultSubjectInfoList result) {
            subjectInfoList = result;
            notifySubjectInfo(CODE_LOADED);
        }

        @Override
        public void onError(int requestId, ErrorInfo errorInfo) {
            notifySubjectInfo(CODE_FAILED);
        }

        @Override
        public void onDataError() {
            notifySubjectInfo(CODE_FAILED);
        }

        @Override
        public void onBadLine() {
            notifySubjectInfo(CODE_BAD_LINE);
        }
    };
}
