/*
 * Holds one shared default FeatureDescriptor and a one-element array containing that same
 * instance.
 */
package binder;

import features.FeatureDescriptor;

public final class Defaults {
    public static final FeatureDescriptor DEFAULT_INSTANCE = new FeatureDescriptor();
    public static final FeatureDescriptor[] DEFAULTS = {Defaults.DEFAULT_INSTANCE};
}
