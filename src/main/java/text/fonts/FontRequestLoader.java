/*
 * Loads provider fonts as Typefaces behind a static cache. fetchFont checks typefaceCache under a
 * createCacheKey key; otherwise it queries the provider through FontProviderQuery and folds the
 * provider status and per-file codes into one result code. Only on code 0 does it build the
 * Typeface with TypefaceFactory and cache it. FontResult carries either outcome, and
 * FontResultDispatcher turns it into a success or failure callback.
 */
package text.fonts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import collection.CompactMap;
import collection.SimpleLruCache;
import sortOrder.ResultCallback;
import typeface.TypefaceFactory;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FontRequestLoader {
    /**
     * Keyed by createCacheKey strings, so one query at different styles gets separate entries.
     */
    public static final SimpleLruCache<String, Typeface> typefaceCache = new SimpleLruCache<>(16);
    public static final ThreadPoolExecutor fontExecutor;
    public static final Object lock;
    public static final CompactMap<String, ArrayList<ResultCallback<FontResult>>> pendingCallbacks;

    static {
        // Core size 0, maximum 1 and an unbounded deque: tasks queue and run one at a time on a
        // single worker, which exits after 10000 ms idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque(), new FontThreadFactory());
        executor.allowCoreThreadTimeOut(true);
        fontExecutor = executor;
        lock = new Object();
        pendingCallbacks = new CompactMap<>();
    }

    /**
     * Code 0 with a typeface means success; the int constructor carries a failure code and a null
     * typeface.
     */
    public static final class FontResult {
        public final Typeface typeface;
        public final int resultCode;

        @SuppressLint("WrongConstant")
        public FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }

        public FontResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }
    }

    /**
     * For a request id "abc" and style 1 the key is "abc-1".
     */
    public static String createCacheKey(FontQuery request, int style) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(request.id);
        stringBuilder.append("-");
        stringBuilder.append(style);
        return stringBuilder.toString();
    }

    public static FontResult fetchFont(String cacheKey, Context context, FontQuery request, int style) {
        Typeface cachedTypeface = typefaceCache.get(cacheKey);
        if (cachedTypeface != null) {
            return new FontResult(cachedTypeface);
        }
        FontFetchResult projection;
        try {
            projection = FontProviderQuery.query(context, request);
        } catch (PackageManager.NameNotFoundException e) {
            // -1 means the provider's package could not be found.
            return new FontResult(-1);
        }
        // 1 when the provider returned no fonts, otherwise the first non-zero entry code (negative ones become -3)
        int resultCode;
        if (projection.statusCode == 0) {
            FontFileEntry[] entries = projection.entries;
            resultCode = 1;
            if (entries != null && entries.length != 0) {
                resultCode = 0;
                for (FontFileEntry entry : entries) {
                    int entryCode = entry.resultCode;
                    if (entryCode != 0) {
                        resultCode = entryCode < 0 ? -3 : entryCode;
                        break;
                    }
                }
            }
        } else if (projection.statusCode == 1) {
            resultCode = -2;
        } else {
            resultCode = -3;
        }
        if (resultCode != 0) {
            return new FontResult(resultCode);
        }
        // entries is non-empty here, because code 0 requires at least one font file.
        Typeface buildTypeface = TypefaceFactory.impl.createFromFonts(context, projection.entries, style);
        // A null build also reports -3; nothing is cached, so the next call asks the provider
        // again.
        if (buildTypeface == null) {
            return new FontResult(-3);
        }
        typefaceCache.put(cacheKey, buildTypeface);
        return new FontResult(buildTypeface);
    }
}
