/*
 * Adapts state-change callbacks to a ServiceComponent. Whenever the reported state is false, it
 * fetches a task from the component's taskProvider and executes it.
 */
package flirt;

public final class CallbackAdapter implements ServiceComponent.StateListener {

    public final ServiceComponent component;

    public CallbackAdapter(ServiceComponent backgroundWorkDelegate) {
        this.component = backgroundWorkDelegate;
    }

    @Override
    public final void onStateChanged(boolean z) {
        ServiceComponent component = this.component;
        if (!z) {
            component.taskProvider.get().execute();
        }
    }
}
