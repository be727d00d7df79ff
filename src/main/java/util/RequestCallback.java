package util;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives the outcome of a request or task. Subclasses override the one success method and the
 * failure methods they need; all of them are called, the others do nothing.
 */
public class RequestCallback {

    // 1: the methods run on the main thread. 0: they run on the thread that has the result (the
    // subclasses built with 0 move to the UI thread themselves).
    private final int mode;

    public RequestCallback(int mode) {
        this.mode = mode;
    }

    public final void deliver(int code, Object body) {
        run(() -> {
            onSuccess(code, body);
            onResponse(code, body);
            onResult(code, body);
            handleResponse(code, body);
        });
    }

    public final void fail() {
        run(() -> {
            onFailure();
            onError();
            onFinish();
        });
    }

    private void run(Runnable runnable) {
        if (mode == 1) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }

    public void onSuccess(int code, Object body) {
    }

    public void onResponse(int code, Object body) {
    }

    public void onResult(int code, Object body) {
    }

    public void handleResponse(int code, Object body) {
    }

    public void onFailure() {
    }

    public void onError() {
    }

    public void onFinish() {
    }
}
