/*
 * Decides whether message text is flirtatious through a fixed cascade of keyword and phrase checks
 * in isFlirting. The text is lowercased and scrubbed of phrases that would cause false positives,
 * then tested in stages against word lists from FlirtWords. The method returns true at the first
 * match and false only after every stage misses, and its boolean and int options switch stages or
 * extra scrubbing on and off. The class also implements several callback interfaces: two resolver
 * methods return null, one wraps a binder as an asset-module service, and one reads the current
 * settings from the registry.
 */
package flirt;

import android.os.IBinder;
import android.os.IInterface;

import androidx.lifecycle.p_2;

import assetpacks.AssetService;
import assetpacks.AssetServiceProxy;
import assetpacks.CommentDraft;
import assetpacks.ExtraRule;

import collections.RuleItem;

import com.google.firebase.perf.metrics.Trace;
import com.minerel.minerel.MinerelApplication;

import common.CoroutineUtils;

import config.FlagHolder;
import config.FlagRegistry;
import config.ServiceConnector;
import config.SettingsSource;

import java.util.List;
import java.util.Locale;

import lookup.Resolver;
import lookup.ResolverRequest;

import perf.PerformanceMonitor;

import settings.FallbackProvider;
import settings.SettingsRegistry;
import settings.SystemProvider;

import text.CharSequenceUtils;
import text.StringUtils;

import app.coroutines.CoroutineLauncher;

import words.FlirtWords;

public final class FlirtDetector implements Resolver, ExtraRule, ServiceConnector, SettingsSource {
    public static boolean enabled;
    public static final FlirtDetector defaultDetector = new FlirtDetector();
    public static final FlirtDetector fallbackDetector = new FlirtDetector();
    public static final FlirtDetector primaryDetector = new FlirtDetector();
    public static final FlirtDetector sharedDetector = new FlirtDetector();
    public static final p_2 conditionFalse = new p_2("CONDITION_FALSE", 5);
    public static final FallbackProvider fallbackProvider = new FallbackProvider();
    public static final SystemProvider systemProvider = new SystemProvider();

    @Override
    public Object handle(ResolverRequest provider) {
        return null;
    }

    @Override
    public String resolve(String identifier, String tag) {
        return null;
    }

    @Override
    public Object asAssetModuleService(IBinder binder) {
        int kind = CommentDraft.kind;
        AssetService service;
        if (binder == null) {
            service = null;
        } else {
            // A binder living in the same process yields its local AssetService directly, while
            // any other binder is wrapped in an AssetServiceProxy that marshals calls. A null
            // binder gives null.
            IInterface local = binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
            service = local instanceof AssetService ? (AssetService) local : new AssetServiceProxy(binder);
        }
        return service;
    }

    @Override
    public Object currentSettings() {
        FlagHolder holder = FlagRegistry.holder;
        // The value is read from the registry's supplier on every call, and nothing is cached
        // here.
        return SettingsRegistry.supplier.get().value();
    }

    /**
     * The options work as follows. checkPretext adds the pretext-phrase stage and two extra
     * phrases, and keeps some relationship and marriage wording that is otherwise scrubbed. mode
     * changes which relationship terms are tried. detectAdjectives enables one early keyword
     * check, and triggerWord is deleted from the text. ignoreContext and checkSubtext add extra
     * scrubbing.
     */
    public boolean isFlirting(String textBody, boolean checkPretext, int mode, boolean detectAdjectives, String triggerWord, boolean ignoreContext, boolean checkSubtext) {
        Trace trace = null;
        // A tracing failure is logged and never stops detection.
        try {
            if (MinerelApplication.instance.isTracingEnabled()) {
                trace = PerformanceMonitor.getInstance().newTrace("flirtdetection");
                trace.start();
            }
        } catch (Exception e2) {
            CoroutineLauncher.logException(e2);
        }
        // Locale.ROOT keeps lowercasing independent of the device locale: for example, "I" stays
        // "i" even under a Turkish locale.
        String lowered = textBody.toLowerCase(Locale.ROOT);
        // Normalise the text and drop phrases before matching.
        String normalized = StringUtils.replace(lowered, "", "");
        normalized = StringUtils.replace(normalized, "", "");
        normalized = StringUtils.replace(normalized, "", "");
        // Commas become periods, so "hi, you" becomes "hi. you".
        normalized = StringUtils.replace(normalized, ",", ".");
        normalized = StringUtils.replace(normalized, "", " ");
        normalized = StringUtils.replace(normalized, "", "");
        normalized = StringUtils.replace(normalized, "okay.", "");
        normalized = StringUtils.replace(normalized, "", "'");
        normalized = StringUtils.replace(normalized, " just a ", "");
        normalized = StringUtils.replace(normalized, "", "");
        normalized = StringUtils.replace(normalized, "", "");
        normalized = StringUtils.replace(normalized, "okay.", "");
        normalized = StringUtils.replace(normalized, "okay.", "");
        // Underscores become spaces, so "hot_stuff" reads as "hot stuff".
        normalized = StringUtils.replace(normalized, "_", " ");
        // The following removals strip phrases where "love" describes things rather than a person.
        // For example, "stuff you love here" becomes " here".
        normalized = StringUtils.replace(normalized, "acupuncture", "");
        normalized = StringUtils.replace(normalized, "loved", "");
        normalized = StringUtils.replace(normalized, "you love to", "");
        normalized = StringUtils.replace(normalized, "you love you", "");
        normalized = StringUtils.replace(normalized, "things you love", "");
        normalized = StringUtils.replace(normalized, "something you love", "");
        normalized = StringUtils.replace(normalized, "thing you love", "");
        normalized = StringUtils.replace(normalized, "that you love", "");
        normalized = StringUtils.replace(normalized, "says you love", "");
        normalized = StringUtils.replace(normalized, "say you love", "");
        normalized = StringUtils.replace(normalized, "see you love", "");
        normalized = StringUtils.replace(normalized, "stuff you love", "");
        // A null triggerWord skips this step; otherwise every occurrence of it is deleted.
        if (triggerWord != null) {
            normalized = StringUtils.replace(normalized, triggerWord, "");
        }
        if (checkPretext) {
            String[] pretextPhrases = FlirtWords.pretextPhrases;
            // The loop bounds here and below are fixed counts, so each FlirtWords array must hold
            // at least that many entries or an ArrayIndexOutOfBoundsException follows.
            for (int i = 0; i < 11; i++) {
                if (CharSequenceUtils.contains(normalized, pretextPhrases[i])) {
                    return true;
                }
            }
            String[] pretextExtraPhrases = FlirtWords.pretextExtraPhrases;
            for (int i = 0; i < 1; i++) {
                if (CharSequenceUtils.contains(normalized, pretextExtraPhrases[i])) {
                    return true;
                }
            }
        }
        // Without checkPretext the text passes through preprocess before normalize; with it, only
        // normalize runs.
        String compact = CoroutineUtils.normalize(!checkPretext ? CoroutineUtils.preprocess(normalized) : normalized);
        if (ignoreContext) {
            compact = StringUtils.replace(compact, "", "");
        }
        // The text is split into words and rejoined with single spaces. With checkSubtext, every
        // "teet" is removed before the split.
        String cleaned = RuleItem.joinToString(CharSequenceUtils.split(checkSubtext ? StringUtils.replace(compact, "teet", "") : compact, new char[]{}),
                " ", null, null, null, 62);
        if (detectAdjectives && (CharSequenceUtils.contains(cleaned, "threesome") || CharSequenceUtils.contains(cleaned, ""))) {
            return true;
        }
        String padded = CoroutineUtils.canonicalize(CoroutineUtils.simplify(cleaned, true));
        String[] explicitWords = FlirtWords.explicitWords;
        for (int i = 0; i < 35; i++) {
            // For example, take padded "you are hot!" with the word "hot". There is no " hot "
            // inside, but trimming the "!" leaves "you are hot", which ends with " hot", so it
            // matches, while "hottie" would not.
            String word = explicitWords[i];
            // Whole-word match: inside, at the start or at the end of the text.
            if (CharSequenceUtils.contains(padded, " " + word + " ") || StringUtils.startsWith(padded, word + " ")
                    || StringUtils.endsWith(CharSequenceUtils.trimChars(padded, '.', ',', '!', '?', ' '), " " + word)) {
                return true;
            }
        }
        // Removing "date set" stops that phrase from supplying the "date" term used below.
        String withoutDates = StringUtils.replace(cleaned, "date set", "");
        List<String> relationshipTerms = CoroutineUtils.listOf(new String[]{"boyfriend", "boy friend", "", "girl friend", "girlfriend", "a date", "date", "", "friends with benefits"});
        // Without checkPretext, statements about having a partner or a date are scrubbed, so "i
        // have a boyfriend" no longer contains "have a boyfriend" for the pattern checks.
        if (!checkPretext) {
            withoutDates = StringUtils.replace(StringUtils.replace(StringUtils.replace(StringUtils.replace(StringUtils.replace(withoutDates, "have a boyfriend", ""), "have a bf", ""), "have a date", ""), "have a gf", ""), "have a girlfriend", "");
        }
        String relationshipText = StringUtils.replace(withoutDates, "have a date for your wedding", "");
        String[] relationshipPatterns = FlirtWords.relationshipPatterns;
        // Each pattern's "{0}" is filled with every term in turn, giving up to 29 × 9 = 261
        // substring checks. For example, a pattern "be my {0}" with "girlfriend" tests for "be my
        // girlfriend".
        for (int i = 0; i < 29; i++) {
            String pattern = relationshipPatterns[i];
            for (String term : relationshipTerms) {
                if (!((mode != 0) && StringUtils.startsWith(term, "")) && CharSequenceUtils.contains(relationshipText, StringUtils.replace(pattern, "{0}", term))) {
                    return true;
                }
            }
        }
        String[] suggestivePhrases = FlirtWords.suggestivePhrases;
        for (int i = 0; i < 17; i++) {
            if (CharSequenceUtils.contains(relationshipText, suggestivePhrases[i])) {
                return true;
            }
        }
        // These two phrases count only when checkPretext is set.
        if ((checkPretext && CharSequenceUtils.contains(relationshipText, "thrust into you")) || (checkPretext && CharSequenceUtils.contains(relationshipText, "u're driving me craz"))) {
            return true;
        }
        // "wanna" is rewritten as "want to" so one intent phrase covers both spellings, and then
        // each of the 23 filler words is deleted.
        String intentText = StringUtils.replace(StringUtils.replace(StringUtils.replace(cleaned, "", ""), "wanna", "want to"), "dont", "");
        String[] fillerWords = FlirtWords.fillerWords;
        for (int i = 0; i < 23; i++) {
            intentText = StringUtils.replace(intentText, fillerWords[i], "");
        }
        if (!checkPretext) {
            intentText = StringUtils.replace(intentText, "get married", "");
        }
        String[] intentPrefixes = FlirtWords.intentPrefixes;
        String[] intentObjects = FlirtWords.intentObjects;
        // Every prefix is paired with every object as "prefix object", which gives 20 × 49 = 980
        // substring checks.
        for (int i = 0; i < 20; i++) {
            String prefix = intentPrefixes[i];
            for (int j = 0; j < 49; j++) {
                if (CharSequenceUtils.contains(intentText, prefix + " " + intentObjects[j])) {
                    return true;
                }
            }
        }
        // A message made of nothing but an intent object also matches. For example, " X? " trims
        // to "X", which equals that object.
        String trimmed = CharSequenceUtils.trimChars(CharSequenceUtils.trim(intentText).toString(), '?', ' ');
        for (int j = 0; j < 49; j++) {
            if (trimmed.equals(intentObjects[j])) {
                return true;
            }
        }
        String[] directPhrases = FlirtWords.directPhrases;
        for (int i = 0; i < 17; i++) {
            if (CharSequenceUtils.contains(trimmed, directPhrases[i])) {
                return true;
            }
        }
        // These are exact short messages plus a few contained phrases. For the "do you" checks,
        // "do you a" is removed first, so "i'd rather do you a favour" becomes "i'd rather
        // favour" and does not match.
        if (trimmed.equals("i love you") || trimmed.equals("i love u") || trimmed.equals("you look good") || trimmed.equals("") || trimmed.equals("marry me") || CharSequenceUtils.contains(trimmed, "i wanna be with you") || CharSequenceUtils.contains(trimmed, "i want to be with you") || CharSequenceUtils.contains(trimmed, "you to be with me") || CharSequenceUtils.contains(trimmed, "lick you") || CharSequenceUtils.contains(trimmed, "lick me") || CharSequenceUtils.contains(trimmed, "lick my") || CharSequenceUtils.contains(StringUtils.replace(trimmed, "do you a", ""), "d rather do you") || CharSequenceUtils.contains(StringUtils.replace(trimmed, "do you a", ""), "d like to do you")) {
            return true;
        }
        List<?> words = CharSequenceUtils.split(cleaned, new char[]{});
        // This scans adjacent word pairs. With fewer than two words, lastPairIndex is negative and
        // the scan is skipped.
        int lastPairIndex = words.size() - 2;
        if (lastPairIndex >= 0) {
            int i = 0;
            while (true) {
                if ("the".equals(words.get(i)) && "".equals(words.get(i + 1))) {
                    return true;
                }
                if (i == lastPairIndex) {
                    break;
                }
                i++;
            }
        }
        // Each adjective present in the text is tested in context by matchesAdjective: bare, with
        // each of the 39 modifiers in front, and inside "the …" and "one of the …" forms. For
        // example, "hot" also tries "the hottest".
        String simplified = CoroutineUtils.simplify(cleaned, true);
        String[] adjectives = FlirtWords.adjectives;
        for (int i = 0; i < 50; i++) {
            String adjective = adjectives[i];
            // The cheap contains test gates the costlier pattern checks, so adjectives absent from
            // the text cost one lookup each.
            if (CharSequenceUtils.contains(simplified, adjective)) {
                if (matchesAdjective(simplified, adjective)) {
                    return true;
                }
                String[] adjectiveModifiers = FlirtWords.adjectiveModifiers;
                for (int j = 0; j < 39; j++) {
                    if (matchesAdjective(simplified, adjectiveModifiers[j] + adjective)) {
                        return true;
                    }
                }
                if (matchesAdjective(simplified, "the " + adjective + "") || matchesAdjective(simplified, "the " + adjective + "") || matchesAdjective(simplified, "the " + adjective + "test") || matchesAdjective(simplified, "one of the " + adjective + "") || matchesAdjective(simplified, "one of the " + adjective + "")) {
                    return true;
                }
            }
        }
        // Words that merely contain "sex", such as "essex", "sexuality" or "sextou", are removed
        // before the sex-phrase checks.
        String sexText = StringUtils.replace(cleaned, "sexism", "");
        sexText = StringUtils.replace(sexText, "essex", "");
        sexText = StringUtils.replace(sexText, "sexuality", "");
        sexText = StringUtils.replace(sexText, "sexta", "");
        sexText = StringUtils.replace(sexText, "sextou", "");
        sexText = StringUtils.replace(sexText, "sextei", "");
        sexText = StringUtils.replace(sexText, "", "sim");
        sexText = StringUtils.replace(sexText, "sex with her", "");
        sexText = StringUtils.replace(sexText, "interpenetrate", "");
        sexText = StringUtils.replace(sexText, "", "");
        sexText = StringUtils.replace(sexText, "sex with my girl", "");
        sexText = StringUtils.replace(sexText, "", "");
        sexText = StringUtils.replace(sexText, "sex with my woman", "");
        sexText = StringUtils.replace(sexText, "sexta", "");
        sexText = StringUtils.replace(sexText, "sexto", "");
        if (CharSequenceUtils.contains(sexText, "") || CharSequenceUtils.contains(sexText, "") || CharSequenceUtils.contains(sexText, "sex with you") || CharSequenceUtils.trimChars(sexText, ' ', '?', '!', '.').equals("") || StringUtils.startsWith(sexText, "") || CharSequenceUtils.contains(sexText, "make love") || CharSequenceUtils.contains(sexText, "penetrate") || StringUtils.startsWith(sexText, "") || CharSequenceUtils.contains(sexText, "i like my wome")) {
            return true;
        }
        // Unlike the fixed-count loops, this loop walks the whole sexualPhrases array.
        for (String phrase : FlirtWords.sexualPhrases) {
            if (CharSequenceUtils.contains(sexText, phrase)) {
                return true;
            }
        }
        // Only the exact text "love you" matches here, not longer messages that contain it.
        if (sexText.equals("love you")) {
            return true;
        }
        if (trace != null) {
            trace.stop();
        }
        return false;
    }

    /**
     * Runs the shared detector with the pretext stage on, mode 0 and every other option off.
     */
    public static boolean isFlirtatious(String body) {
        return sharedDetector.isFlirting(body, true, 0, false, null, false, false);
    }

    /**
     * This is a case-insensitive substring test against the first 26 flirt words, so a flirt word
     * inside a longer word also matches.
     */
    public boolean containsFlirtWord(String word) {
        String lowerCase = word.toLowerCase(Locale.ROOT);
        String[] flirtWords = FlirtWords.flirtWords;
        for (int i = 0; i < 26; i++) {
            if (CharSequenceUtils.contains(lowerCase, flirtWords[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean containsPossessiveFlirt(String word) {
        // Pronouns are removed by substring, not by whole word, so "her" is also cut from inside
        // words: for example, "there" becomes "te" before the retest.
        return containsFlirtWord(word) || containsFlirtWord(StringUtils.replace(word, "your", "")) || containsFlirtWord(StringUtils.replace(word, "", "")) || containsFlirtWord(StringUtils.replace(word, "his", "")) || containsFlirtWord(StringUtils.replace(word, "her", "")) || containsFlirtWord(StringUtils.replace(word, "their", "")) || containsFlirtWord(StringUtils.replace(word, "them", ""));
    }

    /**
     * Returns true when adj fits one of the 66 placeholder patterns, a few fixed leading forms,
     * the whole message apart from punctuation, or a run of 1 to 20 "y" characters before it. It
     * also returns true when the body is exactly "i want you" or "i miss you".
     */
    public boolean matchesAdjective(String body, String adj) {
        String[] adjectivePatterns = FlirtWords.adjectivePatterns;
        for (int i = 0; i < 66; i++) {
            if (CharSequenceUtils.contains(body, StringUtils.replace(adjectivePatterns[i], "{0}", adj))) {
                return true;
            }
        }
        // In the last check of this group, "took" and "look" are removed first.
        if (StringUtils.startsWith(body, "" + adj) || StringUtils.startsWith(body, "" + adj) || ((StringUtils.startsWith(body, "" + adj) && !adj.equals("love")) || CharSequenceUtils.contains(StringUtils.replace(StringUtils.replace(body, "took", ""), "look", ""), "" + adj))) {
            return true;
        }
        // For example, body "cute!!" trims to "cute" and so matches adj "cute".
        if (CharSequenceUtils.trimChars(body, ' ', '!', '?', '.', ';', ',').equals(adj)) {
            return true;
        }
        // Try the adjective after a growing run of 'y' characters.
        String prefix = "";
        for (int i = 0; i < 20; i++) {
            prefix = prefix + 'y';
            if (CharSequenceUtils.contains(body, prefix + " " + adj)) {
                return true;
            }
        }
        if (CharSequenceUtils.contains(body, "")) {
            return true;
        }
        if (body.equals("i want you")) {
            return true;
        }
        if (body.equals("i miss you")) {
            return true;
        }
        return false;
    }
}
