/*
 * Builds a new ServiceClient on every get call, from the stored Context, the component's options,
 * and the ComponentDependency stored in the component's components map under its class.
 */
package flirt;

import android.content.Context;

import client.ServiceClient;

import deps.ComponentDependency;

import factory.ObjectFactory;

public final class ServiceFactory implements ObjectFactory {

    public final ServiceComponent component;

    public final Context context;

    public ServiceFactory(ServiceComponent serviceFactory, Context context) {
        this.component = serviceFactory;
        this.context = context;
    }

    @Override
    public final Object get() {
        ServiceComponent component = this.component;
        Context context = this.context;
        // The map value is cast, so an entry of another type throws ClassCastException.
        return new ServiceClient(context, component.getOptions(), (ComponentDependency) component.components.get(ComponentDependency.class));
    }
}
