/*
 * Holds four values that are passed in once at construction and exposed as final fields, which the
 * factory classes in this package read and null-check on request; nothing here checks for null.
 */
package app.perf.di;

import l2.g_2;

public final class PerfDependencies {

    public final r5.d firebaseApp;
    public final u6.e_2 installationsApi;
    public final t6.b_2<p7.e_2> transportFactoryProvider;
    public final t6.b_2<g_2> configProvider;

    public PerfDependencies(
            r5.d firebaseApp,
            u6.e_2 installationsApi,
            t6.b_2<p7.e_2> transportFactoryProvider,
            t6.b_2<g_2> configProvider) {
        this.firebaseApp = firebaseApp;
        this.installationsApi = installationsApi;
        this.transportFactoryProvider = transportFactoryProvider;
        this.configProvider = configProvider;
    }
}
