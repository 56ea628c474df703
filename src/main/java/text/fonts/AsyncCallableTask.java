/*
 * Runs a Callable on whichever thread executes this Runnable, then posts a ResultDelivery to the
 * Handler so the ResultCallback receives the value on that Handler's thread.
 */
package text.fonts;

import android.os.Handler;

import sortOrder.ResultCallback;

import java.util.concurrent.Callable;

public final class AsyncCallableTask<T> implements Runnable {
    public Callable<T> callable;
    public ResultCallback<T> callback;
    public Handler handler;

    public AsyncCallableTask(Handler handler, Callable<T> callable, ResultCallback<T> callback) {
        this.callable = callable;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Object result;
        try {
            result = this.callable.call();
        } catch (Exception e) {
            // Any exception is reported to the callback as a null result.
            result = null;
        }
        this.handler.post(new ResultDelivery(this.callback, result));
    }
}
