package app.mvp;

import com.zaltano.acc369common.model.ErrorInfo;

/**
 * A view's callback for one request: started, succeeded or failed, then completed.
 */
public abstract class ResultCallback<T> {

    public void onStart() {
    }

    public void onSuccess(int requestId, T result) {
    }

    public void onError(int requestId, ErrorInfo errorInfo) {
    }

    /** After a success, an error, a data error or a bad line. */
    public void onComplete() {
    }
}
