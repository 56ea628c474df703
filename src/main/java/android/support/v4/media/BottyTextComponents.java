/*
 * Static helpers that turn numeric question ids into reply text, build log strings, inflate views,
 * copy maps, run a traced OkHttp request and map small integer codes to state names. getBottyText
 * reads every reply from the Resources it is given, so the text follows that object's
 * configuration. Several helpers take a StringBuilder owned by the caller, change it, and return
 * its whole contents, so repeated calls on one builder keep adding text. The class has no fields,
 * so no call depends on another. The one-letter methods at the end pass their arguments unchanged
 * to the named helpers.
 */
package android.support.v4.media;

import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.analytics.TrackKt;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.minerel.minerel.R;
import com.minerel.minerel.database.api;
import com.minerel.minerel.rules.SelectRule;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import okhttp3.Request;
import okhttp3.Response;

import kotlin.Pair;

public final class BottyTextComponents {

    /**
     * Shared instance; with no instance fields it carries nothing, and every helper is called
     * statically.
     */
    public static final BottyTextComponents INSTANCE = new BottyTextComponents();

    /**
     * Valid ids are 1 to 67, and each id selects one string resource read through r. Id 0 and ids
     * outside that range throw instead of returning text. For any id in range, a null r throws
     * NullPointerException at the first getString.
     */
    public static final String getBottyText(int questionId, Resources r) {
        if (questionId == 0) {
            // In Java, throw null raises a NullPointerException, so id 0 fails here before the
            // switch rather than reaching the default branch.
            throw null;
        }
        String string;
        switch (questionId) {
            case 1:
                // Only the language part of the JVM default locale is compared, so en-US and en-GB
                // both count as English. The test reads Locale.getDefault(), not the configuration
                // behind r.
                String language = Locale.getDefault().getLanguage();
                Intrinsics.checkNotNullExpressionValue(language, "locale");
                // Lowering with Locale.ROOT avoids the special case rules of any one locale, so
                // the comparison with "en" does not depend on where the device is set.
                String loweredLocale = language.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(loweredLocale, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                // English gets the plain resource text. Any other language gets the same resource,
                // then a fixed English sentence. For example, a French device receives the French
                // text, a period, and the English hint asking the user to retry in English.
                if (Intrinsics.areEqual(loweredLocale, "en")) {
                    string = r.getString(R.string.botty_not_understood);
                    Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_not_understood)");
                } else {
                    String notUnderstood = r.getString(R.string.botty_not_understood);
                    string = notUnderstood + ". If you speak English, please try asking it again in English as it may be a translation problem.";
                }
                return string;
            // Ids 2 to 64, 66 and 67 each return one resource unchanged. The
            // checkNotNullExpressionValue calls throw NullPointerException, with the quoted
            // expression as message, if getString returns null.
            case 2:
                string = r.getString(R.string.botty_delete_account);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_delete_account)");
                return string;
            case 3:
                string = r.getString(R.string.botty_minerel_meaning);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_minerel_meaning)");
                return string;
            case 4:
                string = r.getString(R.string.botty_delete_critique);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_delete_critique)");
                return string;
            case 5:
                string = r.getString(R.string.botty_delete_photo);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_delete_photo)");
                return string;
            case 6:
                string = r.getString(R.string.botty_send_pictures);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_send_pictures)");
                return string;
            case 7:
                string = r.getString(R.string.botty_detailed_profile);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_detailed_profile)");
                return string;
            case 8:
                string = r.getString(R.string.botty_refund);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_refund)");
                return string;
            case 9:
                string = r.getString(R.string.botty_who_likes_me);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_who_likes_me)");
                return string;
            case 10:
                string = r.getString(R.string.botty_gender_only);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_gender_only)");
                return string;
            case 11:
                string = r.getString(R.string.botty_undo_right);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_undo_right)");
                return string;
            case 12:
                string = r.getString(R.string.botty_undo_swipe);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_undo_swipe)");
                return string;
            case 13:
                string = r.getString(R.string.botty_chat_disappear);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_chat_disappear)");
                return string;
            case 14:
                string = r.getString(R.string.suicide_hotline_explanation);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.suicide_hotline_explanation)");
                return string;
            case 15:
                string = r.getString(R.string.translate_explanation);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.translate_explanation)");
                return string;
            case 16:
                string = r.getString(R.string.botty_question_visitors);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_question_visitors)");
                return string;
            case 17:
                string = r.getString(R.string.personality_explanations);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.personality_explanations)");
                return string;
            case 18:
                string = r.getString(R.string.botty_chat_location);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_chat_location)");
                return string;
            case 19:
                string = r.getString(R.string.botty_edit_profile);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_edit_profile)");
                return string;
            case 20:
                string = r.getString(R.string.botty_change_age_gender);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_change_age_gender)");
                return string;
            case 21:
                string = r.getString(R.string.botty_blue_circles);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_blue_circles)");
                return string;
            case 22:
                string = r.getString(R.string.botty_chat_flirty);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_chat_flirty)");
                return string;
            case 23:
                string = r.getString(R.string.botty_chat_no_responses);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_chat_no_responses)");
                return string;
            case 24:
                string = r.getString(R.string.botty_change_password);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_change_password)");
                return string;
            case 25:
                string = r.getString(R.string.botty_question_terms_of_user);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_question_terms_of_user)");
                return string;
            case 26:
                string = r.getString(R.string.botty_swipe_right_notify);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_swipe_right_notify)");
                return string;
            case 27:
                string = r.getString(R.string.botty_contact_staff);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_contact_staff)");
                return string;
            case 28:
                string = r.getString(R.string.botty_help);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_help)");
                return string;
            case 29:
                string = r.getString(R.string.botty_profile_pic);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_profile_pic)");
                return string;
            case 30:
                string = r.getString(R.string.botty_unread_message);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_unread_message)");
                return string;
            case 31:
                string = r.getString(R.string.botty_report_bug);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_report_bug)");
                return string;
            case 32:
                string = r.getString(R.string.botty_report_person);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_report_person)");
                return string;
            case 33:
                string = r.getString(R.string.botty_request_critique);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_request_critique)");
                return string;
            case 34:
                string = r.getString(R.string.botty_accidental_report);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_accidental_report)");
                return string;
            case 35:
                string = r.getString(R.string.botty_add_pic);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_add_pic)");
                return string;
            case 36:
                string = r.getString(R.string.botty_swipe_answer);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_swipe_answer)");
                return string;
            case 37:
                string = r.getString(R.string.botty_logout);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_logout)");
                return string;
            case 38:
                string = r.getString(R.string.botty_hi);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_hi)");
                return string;
            case 39:
                string = r.getString(R.string.botty_change_distance);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_change_distance)");
                return string;
            case 40:
                string = r.getString(R.string.botty_privacy);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_privacy)");
                return string;
            case 41:
                string = r.getString(R.string.botty_journalist);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_journalist)");
                return string;
            case 42:
                string = r.getString(R.string.botty_cooldown);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_cooldown)");
                return string;
            case 43:
                string = r.getString(R.string.botty_what_are_points);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_what_are_points)");
                return string;
            case 44:
                string = r.getString(R.string.botty_verify_account);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_verify_account)");
                return string;
            case 45:
                string = r.getString(R.string.botty_verify_howlong);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_verify_howlong)");
                return string;
            case 46:
                string = r.getString(R.string.botty_leave_group);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_leave_group)");
                return string;
            case 47:
                string = r.getString(R.string.botty_group_chat);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_group_chat)");
                return string;
            case 48:
                string = r.getString(R.string.botty_thank_you_response);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_thank_you_response)");
                return string;
            case 49:
                string = r.getString(R.string.botty_premium);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_premium)");
                return string;
            case 50:
                string = r.getString(R.string.botty_whos_online);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_whos_online)");
                return string;
            case 51:
                string = r.getString(R.string.botty_phone_number);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_phone_number)");
                return string;
            case 52:
                string = r.getString(R.string.botty_shield);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_shield)");
                return string;
            case 53:
                string = r.getString(R.string.botty_change_language);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_change_language)");
                return string;
            case 54:
                string = r.getString(R.string.botty_question_discussions);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_question_discussions)");
                return string;
            case 55:
                string = r.getString(R.string.botty_send_message);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_send_message)");
                return string;
            case 56:
                string = r.getString(R.string.botty_instagram);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_instagram)");
                return string;
            case 57:
                string = r.getString(R.string.botty_hide_age);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_hide_age)");
                return string;
            case 58:
                string = r.getString(R.string.botty_hide_location);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_hide_location)");
                return string;
            case 59:
                string = r.getString(R.string.botty_liked_matches);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_liked_matches)");
                return string;
            case 60:
                string = r.getString(R.string.botty_mutual_matches);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_mutual_matches)");
                return string;
            case 61:
                string = r.getString(R.string.botty_delete_message);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_delete_message)");
                return string;
            case 62:
                string = r.getString(R.string.botty_dating);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_dating)");
                return string;
            case 63:
                string = r.getString(R.string.botty_list_stack);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_list_stack)");
                return string;
            case 64:
                string = r.getString(R.string.botty_free_app);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_free_app)");
                return string;
            case 65:
                // Id 65 joins three resources with newline characters into one multi-line reply:
                // texts A, B and C become A, newline, B, newline, C, with no trailing newline and
                // no null check.
                string = r.getString(R.string.welcome_to_minerel) + "\n" + r.getString(R.string.onboarding_matches_step1) + "\n" + r.getString(R.string.onboarding_matches_step2);
                return string;
            case 66:
                string = r.getString(R.string.botty_read_message);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_read_message)");
                return string;
            case 67:
                string = r.getString(R.string.botty_chat_visitors);
                Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.botty_chat_visitors)");
                return string;
            // Negative ids and ids above 67 land here. A new id needs its own case above, or it
            // throws.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * The Context comes from viewGroup, while parent is the inflation root whose layout params are
     * applied to the new view. With attachToRoot true, LayoutInflater returns parent itself, not
     * the inflated child.
     */
    public static View inflateView(ViewGroup viewGroup, int itemLayoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(itemLayoutId, parent, attachToRoot);
    }

    /**
     * Uses Java string concatenation, so a null prefix becomes the text "null"; for example,
     * ("id=", 7) gives "id=7".
     */
    public static String concatStringInt(String prefix, int value) {
        return prefix + value;
    }

    /**
     * The object is rendered by its toString, or as "null" when it is null.
     */
    public static String concatWithObject(String prefix, Object socialAdapter) {
        return prefix + socialAdapter;
    }

    /**
     * Each null argument appears as "null" in the joined result.
     */
    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Changes the caller's builder and returns everything it now holds, not only the new part. A
     * builder holding "a", given "b" and ';', returns "ab;".
     */
    public static String appendStringChar(StringBuilder sb, String str, char separator) {
        sb.append(str);
        sb.append(separator);
        return sb.toString();
    }

    /**
     * Follows the same rule as appendStringChar: the two strings stay in sb for later calls on the
     * same builder.
     */
    public static String appendTwoStrings(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /**
     * Starts a new builder, so no text is shared with other calls. The caller keeps adding to the
     * returned builder.
     */
    public static StringBuilder newBuilderStringsChar(String prefix, String value, char suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * Reads the resource, throws NullPointerException with tokenName as the message if it is null,
     * and stores the text in result under key. The return value comes from
     * companion.getG_vValues(), not from result, so callers read result directly to see the new
     * entry.
     */
    public static HashMap putLocalizedString(Resources resources, int textResId, String tokenName, HashMap result, Pair key, SelectRule.Companion companion) {
        String str = resources.getString(textResId);
        Intrinsics.checkNotNullExpressionValue(str, tokenName);
        result.put(key, str);
        return companion.getG_vValues();
    }

    /**
     * Copying first means later changes to map do not show through. The unmodifiable wrapper then
     * makes any put or remove throw UnsupportedOperationException.
     */
    public static Map unmodifiableCopy(HashMap map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }

    /**
     * Logs prefix joined to suffix under tag before the call, then runs request synchronously on
     * the OkHttpClient that database supplies. FirebasePerfOkHttpClient.execute wraps Call.execute
     * to record network timing. The calling thread blocks until a Response arrives or an
     * IOException is thrown.
     */
    public static Response executeTracedRequest(String prefix, String suffix, String tag, api database, Request request) throws java.io.IOException {
        Log.d(tag, prefix + suffix);
        return FirebasePerfOkHttpClient.execute(database.getOkHttpClient().newCall(request));
    }

    /**
     * The steps run in a fixed order: debug log, then TrackKt.logEvent with str3, str4 and str5,
     * then the reinitialization request flag on database is set to z. An exception from logEvent
     * leaves the flag unchanged.
     */
    public static void trackAndUpdate(String str, String str2, String str3, String str4, String str5, api database, boolean z) {
        Log.d(str, str2);
        TrackKt.logEvent(str3, str4, str5);
        database.setRequestedReinitialization(z);
    }

    /**
     * Appends the length of sentence, not its text. ("hello", ":", "a", "b") on an empty builder
     * leaves "5:ab". Nothing is returned, so the caller reads sb afterwards, and a null sentence
     * throws NullPointerException.
     */
    public static void appendLengthAndStrings(String sentence, StringBuilder sb, String separator, String a, String b) {
        sb.append(sentence.length());
        sb.append(separator);
        sb.append(a);
        sb.append(b);
    }

    /**
     * Logs the builder's text with the placeholder added, which stays in sb afterwards. The result
     * is OkHttp's isSuccessful, true only for HTTP codes 200 to 299, and database is not read.
     */
    public static boolean logTokenAndCheck(api database, StringBuilder sb, String tag, Response response) {
        // the token itself is kept out of the log
        sb.append("[hidden]");
        Log.d(tag, sb.toString());
        return response.isSuccessful();
    }

    /**
     * Shifts value by min, scales the difference, then adds offset: (5, 2, 3, 1) gives (5 - 2) * 3
     * + 1 = 10.
     */
    public static float lerpScaled(float value, float min, float scale, float offset) {
        return ((value - min) * scale) + offset;
    }

    /**
     * Multiplies before dividing so that integer division truncates only once. For example, (7, 3,
     * 2, 1) gives 21 / 2 = 10, plus 1 is 11. A zero divisor throws ArithmeticException, and value
     * * scale wraps on int overflow.
     */
    public static int scaleInt(int value, int scale, int divisor, int offset) {
        return ((value * scale) / divisor) + offset;
    }

    /**
     * Codes 1 to 3 map to names; every other code returns the four-letter text "null", never a
     * null reference.
     */
    public static String syncStateName(int state) {
        switch (state) {
            case 1:
                return "NONE";
            case 2:
                return "ADDING";
            case 3:
                return "REMOVING";
            default:
                return "null";
        }
    }

    /**
     * Same scheme: codes 1 to 3 are named, and anything else, including 0, yields the text "null".
     */
    public static String workActionName(int state) {
        switch (state) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "SWITCH_TO_SOURCE_SERVICE";
            case 3:
                return "DECODE_DATA";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 to 5 map to registration names, so 0, negatives and 6 upward all give the text
     * "null".
     */
    public static String registrationStateName(int state) {
        switch (state) {
            case 1:
                return "ATTEMPT_MIGRATION";
            case 2:
                return "NOT_GENERATED";
            case 3:
                return "UNREGISTERED";
            case 4:
                return "REGISTERED";
            case 5:
                return "REGISTER_ERROR";
            default:
                return "null";
        }
    }

    /**
     * Only 1 and 2 have names; every other value falls through both tests to the text "null".
     */
    public static String configStatusName(int status) {
        if (status == 1) {
            return "OK";
        }
        if (status == 2) {
            return "BAD_CONFIG";
        }
        return "null";
    }

    // The short names that the api calls these helpers by.
    public static String k(StringBuilder sb, String first, String second) {
        // Forwards to appendTwoStrings, so sb keeps the two strings and its full contents are
        // returned.
        return appendTwoStrings(sb, first, second);
    }

    /**
     * Forwards to newBuilderStringsChar and returns a new builder holding prefix, value and
     * suffix.
     */
    public static StringBuilder l(String prefix, String value, char suffix) {
        return newBuilderStringsChar(prefix, value, suffix);
    }

    /**
     * Forwards to executeTracedRequest, so it logs first and then blocks on the traced call,
     * passing on any IOException.
     */
    public static Response o(String prefix, String suffix, String tag, api database, Request request) throws java.io.IOException {
        return executeTracedRequest(prefix, suffix, tag, database, request);
    }

    /**
     * Forwards to trackAndUpdate, keeping its order of log, event, then flag update.
     */
    public static void p(String str, String str2, String str3, String str4, String str5, api database, boolean z) {
        trackAndUpdate(str, str2, str3, str4, str5, database, z);
    }

    /**
     * Forwards to appendLengthAndStrings, which writes the length of sentence rather than its
     * text.
     */
    public static void q(String sentence, StringBuilder sb, String separator, String a, String b) {
        appendLengthAndStrings(sentence, sb, separator, a, b);
    }

    /**
     * Forwards to logTokenAndCheck and returns whether the response code is in the 2xx range.
     */
    public static boolean r(api database, StringBuilder sb, String tag, Response response) {
        return logTokenAndCheck(database, sb, tag, response);
    }
}
