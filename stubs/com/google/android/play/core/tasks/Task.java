// STAND-IN for Play Core's task (Play Core is not served here): an already finished task whose
// listeners are called on the main thread after the caller returns, as Play Core calls them.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<ResultT> {
    private final ResultT result;
    private final Exception exception;

    public Task(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public ResultT getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
