/*
 * Reads elevation-overlay theme settings from a Context once, at construction. It captures whether
 * the overlay is enabled, three colours resolved from theme attributes with 0 as the fallback, and
 * the display density.
 */
package elevation;

import android.content.Context;
import android.util.TypedValue;

import attrs.AttributeResolver;

import com.minerel.minerel.R;

import util.CoroutineLauncher;

public final class ElevationConfig {
    /**
     * Math.round returns a long here, and the cast turns 5.1 into 5.
     */
    public static final int ROUNDED_DEFAULT_ELEVATION = (int) Math.round(5.1000000000000005);
    public final int accentColor;
    public final float density;
    public final boolean elevationEnabled;
    public final int overlayColor;
    public final int surfaceColor;

    public ElevationConfig(Context context) {
        // resolve may return null when the attribute is absent. Type 18 is
        // TypedValue.TYPE_INT_BOOLEAN, so any other type counts as disabled.
        TypedValue elevationOverlayEnabled = AttributeResolver.resolve(context, R.attr.elevationOverlayEnabled);
        // Enabled only when the attribute resolves to a non-zero boolean.
        this.elevationEnabled = (elevationOverlayEnabled == null || elevationOverlayEnabled.type != 18 || elevationOverlayEnabled.data == 0) ? false : true;
        this.overlayColor = CoroutineLauncher.resolveColor(context, R.attr.elevationOverlayColor, 0);
        this.accentColor = CoroutineLauncher.resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = CoroutineLauncher.resolveColor(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
