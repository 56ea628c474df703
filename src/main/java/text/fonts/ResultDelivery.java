/*
 * Invokes a callback with a stored result when run; AsyncCallableTask posts it so delivery happens
 * on the Handler's thread.
 */
package text.fonts;

import sortOrder.ResultCallback;

public final class ResultDelivery implements Runnable {
    public final ResultCallback callback;
    public final Object result;

    public ResultDelivery(ResultCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        this.callback.onResult(this.result);
    }
}
