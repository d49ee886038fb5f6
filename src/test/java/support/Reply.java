/*
 * Captures how one API request ends: each outcome callback stores what it got and sets done, and
 * await() runs the main looper through ReplacementServer.await until done is set.
 */
package support;

import com.zaltano.acc369common.model.ErrorInfo;

import api.ApiCallback;

/**
 * Keeps what one request answered.
 */
public class Reply<T> extends ApiCallback<T> {

    public boolean started;
    public T result;
    public ErrorInfo errorInfo;
    public boolean dataError;
    public boolean badLine;
    private boolean done;

    @Override
    public void onGetting() {
        started = true;
    }

    @Override
    public void onSuccess(int requestId, T result) {
        this.result = result;
        done = true;
    }

    @Override
    public void onError(int requestId, ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
        done = true;
    }

    @Override
    public void onDataError() {
        dataError = true;
        done = true;
    }

    @Override
    public void onBadLine() {
        badLine = true;
        done = true;
    }

    /** Waits for the answer; the result, or null when the request failed. */
    public T await() {
        // onGetting leaves done unset; if no outcome arrives within 10 s, the wait throws an
        // AssertionError.
        ReplacementServer.await(() -> done);
        // Also null after onDataError or onBadLine; their flags tell those cases apart.
        return result;
    }
}
