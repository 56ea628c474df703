/*
 * Casts untyped objects to the platform MediaDescription types to set or read the media URI;
 * passing the wrong type throws ClassCastException.
 */
package android.support.v4.media;

import android.media.MediaDescription;
import android.net.Uri;

public final class MediaDescriptionHelper {

    public static final class BuilderHelper {

        public static void setMediaUri2(Object builderObj, Uri uri) {
            ((MediaDescription.Builder) builderObj).setMediaUri(uri);
        }
    }

    public static Uri getMediaUri2(Object mediaDescriptionObj) {
        return ((MediaDescription) mediaDescriptionObj).getMediaUri();
    }
}
