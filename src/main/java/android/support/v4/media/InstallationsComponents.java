/*
 * Static helpers that build log and display strings, assemble OkHttp requests, write ints to a
 * Parcel, set initialization flags on an api object and map integer codes to status names. Methods
 * that take a StringBuilder change the caller's builder and return all its contents. The
 * one-letter methods pass their arguments to the named helpers unchanged.
 */
package android.support.v4.media;

import android.os.Parcel;
import android.util.Log;

import org.threeten.bp.LocalDateTime;

import com.minerel.minerel.database.api;
import com.minerel.minerel.tutorial.HelpActivity;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Static string, log and request helpers.
 */
public final class InstallationsComponents {

    public static final InstallationsComponents INSTANCE = new InstallationsComponents();

    /**
     * Appends database's last reinitialization value, then separator, then its initializing-client
     * value to sb, and logs the result under str. It then returns the current local time minus
     * count minutes, so count 5 at 10:30 gives 10:25.
     */
    public static LocalDateTime buildLoggedRequest(api database, StringBuilder sb, char separator, String str, long count) {
        sb.append(database.getLastReinitialization());
        sb.append(separator);
        sb.append(database.getInitializingOkHttpClient());
        Log.d(str, sb.toString());
        return LocalDateTime.now().minusMinutes(count);
    }

    public static String joinWithInt(String str, int value, String str2) {
        return str + value + str2;
    }

    public static String joinWithTwoInts(String str, int firstValue, String str2, int secondValue) {
        return str + firstValue + str2 + secondValue;
    }

    public static String concatWithLong(String prefix, long value) {
        return prefix + value;
    }

    /**
     * If sessionToken is null, throws NullPointerException with sessionId as the message before
     * any lookup. It then reads resId through owner and checks that text the same way, using
     * requiredToken as the message.
     */
    public static String getStringResource(String sessionToken, String sessionId, HelpActivity owner, int resId, String requiredToken) {
        Intrinsics.checkNotNullExpressionValue(sessionToken, sessionId);
        String tokenString = owner.getString(resId);
        Intrinsics.checkNotNullExpressionValue(tokenString, requiredToken);
        return tokenString;
    }

    public static String appendIntChar(StringBuilder sb, int value, char separator) {
        sb.append(value);
        sb.append(separator);
        return sb.toString();
    }

    /**
     * The result holds everything already in sb, followed by value, separator and str; for
     * example, an empty builder with (3, ':', "x") returns "3:x".
     */
    public static String appendIntCharString(StringBuilder sb, int value, char separator, String str) {
        sb.append(value);
        sb.append(separator);
        sb.append(str);
        return sb.toString();
    }

    public static String appendIntString(StringBuilder sb, int value, String str) {
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }

    public static StringBuilder newBuilderIntString(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderStrings(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * str is the URL and str2 the HTTP method. OkHttp rejects a malformed URL with
     * IllegalArgumentException, and rejects a body on GET or HEAD or a missing body on POST.
     */
    public static Request buildRequest(String str, String str2, RequestBody body) {
        Request.Builder builder = new Request.Builder();
        builder.url(str);
        builder.method(str2, body);
        return builder.build();
    }

    /**
     * Writes the two ints in this order, so the reading side must read them in the same order. A
     * null second throws NullPointerException when it is unboxed.
     */
    public static void writeIntPair(Parcel dest, int first, Integer second) {
        dest.writeInt(first);
        dest.writeInt(second);
    }

    /**
     * The reinitialization request flag is set before the log line and the initialized flag after
     * it, so the two flags change in that order.
     */
    public static void updateInitializationState(api database, boolean reinitialized, String tag, String message, boolean initialized) {
        database.setRequestedReinitialization(reinitialized);
        Log.d(tag, message);
        database.setInitialized(initialized);
    }

    /**
     * Logs sb with the placeholder added, then returns database's getInitializedOkHttpClient
     * value, which does not depend on the logged text.
     */
    public static boolean logTokenAndGetFlag(api database, StringBuilder sb, String tag) {
        // the token itself is kept out of the log
        sb.append("[hidden]");
        Log.d(tag, sb.toString());
        return database.getInitializedOkHttpClient();
    }

    /**
     * Index 0 throws NullPointerException with str followed by " must not be null"; any other
     * value returns without effect.
     */
    public static void requireNonNull(int index, String str) {
        if (index == 0) {
            throw new NullPointerException(Intrinsics.stringPlus(str, " must not be null"));
        }
    }

    /**
     * Codes 1 to 4 map to names; all other codes return the text "null".
     */
    public static String statusName(int status) {
        switch (status) {
            case 1:
                return "OK";
            case 2:
                return "TRANSIENT_ERROR";
            case 3:
                return "FATAL_ERROR";
            case 4:
                return "INVALID_PAYLOAD";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 to 5 map to online-state names; 0, negatives and 6 upward all return the text
     * "null".
     */
    public static String onlineStatusName(int status) {
        switch (status) {
            case 1:
                return "Offline";
            case 2:
                return "OnlineNow";
            case 3:
                return "OnlineToday";
            case 4:
                return "OnlineThisWeek";
            case 5:
                return "NotificationsEnabled";
            default:
                return "null";
        }
    }

    // The short names that the api calls these helpers by.
    public static LocalDateTime a(api database, StringBuilder sb, char separator, String str, long count) {
        // Forwards to buildLoggedRequest, so sb is changed and a time count minutes before now is
        // returned.
        return buildLoggedRequest(database, sb, separator, str, count);
    }

    public static String h(StringBuilder sb, int value, char separator, String str) {
        // Forwards to appendIntCharString and returns the builder's full contents.
        return appendIntCharString(sb, value, separator, str);
    }

    public static Request m(String str, String str2, RequestBody body) {
        // Forwards to buildRequest with the URL, method and body unchanged.
        return buildRequest(str, str2, body);
    }

    public static void p(api database, boolean reinitialized, String tag, String message, boolean initialized) {
        // Forwards to updateInitializationState, keeping its order of flag, log, then flag.
        updateInitializationState(database, reinitialized, tag, message, initialized);
    }

    public static boolean q(api database, StringBuilder sb, String tag) {
        // Forwards to logTokenAndGetFlag and returns database's initialized-client value.
        return logTokenAndGetFlag(database, sb, tag);
    }
}
