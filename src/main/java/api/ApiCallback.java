/*
 * Turns one request's Handler messages into callback calls on the main thread. The message's what
 * picks the kind (getting, success, error, data error, bad line), arg1 carries the request id and
 * obj carries the result. The subclass hooks run first, then the optional view ResultCallback,
 * which gets onComplete only after the four end kinds, not after getting or an unknown what.
 */
package api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;

import app.mvp.ResultCallback;

/**
 * Receives the messages of one request on the main thread, calls its own hooks, then tells the
 * view's callback.
 */
public abstract class ApiCallback<T> extends Handler {

    private ResultCallback<T> viewCallback;

    public ApiCallback() {
        // Bound to the main looper, so handleMessage runs on the main thread whatever thread sends
        // the message.
        super(Looper.getMainLooper());
    }

    public ApiCallback(ResultCallback<T> viewCallback) {
        this();
        this.viewCallback = viewCallback;
    }

    public void setIViewCallBack(ResultCallback<T> viewCallback) {
        this.viewCallback = viewCallback;
    }

    public void onGetting() {
    }

    /** The typed form; by default it hands on to the untyped one. */
    public void onSuccess(int requestId, T result) {
        onSuccess(requestId, (ModelInfo) result);
    }

    public void onSuccess(int requestId, ModelInfo result) {
    }

    public void onError(int requestId, ErrorInfo errorInfo) {
    }

    public void onDataError() {
    }

    public void onBadLine() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        int requestId = msg.arg1;
        // The start message calls onGetting and the view's onStart, then returns, so no onComplete
        // follows it.
        if (msg.what == R.id.doGetting) {
            onGetting();
            if (viewCallback != null) {
                viewCallback.onStart();
            }
            return;
        }
        if (msg.what == R.id.doSuccess) {
            onSuccess(requestId, (T) msg.obj);
            if (viewCallback != null) {
                viewCallback.onSuccess(requestId, (T) msg.obj);
            }
        } else if (msg.what == R.id.doError) {
            ErrorInfo errorInfo = new ErrorInfo();
            // Falls back to a new ErrorInfo.Error when obj is not a model or carries no error, so
            // onError never receives a null error.
            errorInfo.error = msg.obj instanceof ModelInfo && ((ModelInfo) msg.obj).error != null
                    ? ((ModelInfo) msg.obj).error : new ErrorInfo.Error();
            onError(requestId, errorInfo);
            if (viewCallback != null) {
                viewCallback.onError(requestId, errorInfo);
            }
        } else if (msg.what == R.id.doDataError) {
            // Data errors and bad lines reach only the hooks on this class; the view learns of
            // them just through onComplete.
            onDataError();
        } else if (msg.what == R.id.BadOnline) {
            onBadLine();
        } else {
            return;
        }
        if (viewCallback != null) {
            viewCallback.onComplete();
        }
    }
}
