/*
 * Sets up process-wide services and shared state when the Android process starts, then keeps that
 * state in a companion object for the rest of the app. onCreate runs in a fixed order: it loads
 * time zone data, creates the API client, fills the localized label tables for countries, select
 * fields and languages, prepares the preference store SP, stores the application context and
 * applies the saved night mode. The companion holds the signed-in profile, consent record, rule
 * organizer and analytics switch, which the suspend functions refreshUser, refreshConsents and
 * setConsent fill from the API. It also keeps rate-limit timestamps guarded by a lock, and a
 * flirt-warning counter kept in preferences in which every fourth warning opens an eight-minute
 * cooldown window. Companion members that touch api or SP depend on onCreate having run first.
 */
package com.minerel.minerel


import com.minerel.minerel.database.*
import app.analytics.firebaseAnalytics
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import org.threeten.bp.LocalDateTime
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.threetenabp.AndroidThreeTen
import com.minerel.minerel.database.api
import com.minerel.minerel.database.models.Consent
import com.minerel.minerel.database.models.Profile
import com.minerel.minerel.database.models.UserSummary
import com.minerel.minerel.rules.LanguageRule
import com.minerel.minerel.rules.RuleOrganizer
import com.minerel.minerel.rules.SelectRule
import app.messaging.DateFormatting
import app.messaging.ProfileLabels
import app.messaging.resolveImageUrl
import app.coroutines.logException
import app.rules.generateRules
import storage.SP
import java.util.Date
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock

/**
 * Android creates this class before any activity or service in the process, and onCreate runs once
 * per process on the main thread, so everything set up here is ready before the first screen.
 */
class MinerelApplication : Application() {

    override fun onCreate() {
        Log.i("MinerelApplication", "Application initializing")
        super.onCreate()
        // Load the time zone data
        AndroidThreeTen.init(this)
        Log.i("MinerelApplication", "API initializing")
        // API is lateinit, so this must run before anything reads MinerelApplication.api, including
        // refreshUser and setConsent.
        api = api()
        // Labels are resolved from these resources once per process, so they reflect the locale in
        // effect when onCreate runs.
        val resources = applicationContext.resources
        ProfileLabels.initialize(resources)
        // The table is filled only if ProfileLabels.initialize left it empty, so the two sources
        // never both write it. Keys are two-letter country codes and values are the localized
        // names from string resources; put replaces any earlier entry with the same key.
        if (ProfileLabels.translations.isEmpty()) {
            ProfileLabels.translations.put("AF", getString(R.string.country_afghanistan))
            ProfileLabels.translations.put("AX", getString(R.string.country_aland_islands))
            ProfileLabels.translations.put("AL", getString(R.string.country_albania))
            ProfileLabels.translations.put("DZ", getString(R.string.country_algeria))
            ProfileLabels.translations.put("AS", getString(R.string.country_american_samoa))
            ProfileLabels.translations.put("AD", getString(R.string.country_andorra))
            ProfileLabels.translations.put("AO", getString(R.string.country_angola))
            ProfileLabels.translations.put("AI", getString(R.string.country_anguilla))
            ProfileLabels.translations.put("AQ", getString(R.string.country_antarctica))
            ProfileLabels.translations.put("AG", getString(R.string.country_antiguaand_barbuda))
            ProfileLabels.translations.put("AR", getString(R.string.country_argentina))
            ProfileLabels.translations.put("AM", getString(R.string.country_armenia))
            ProfileLabels.translations.put("AW", getString(R.string.country_aruba))
            ProfileLabels.translations.put("AU", getString(R.string.country_australia))
            ProfileLabels.translations.put("AT", getString(R.string.country_austria))
            ProfileLabels.translations.put("AZ", getString(R.string.country_azerbaijan))
            ProfileLabels.translations.put("BS", getString(R.string.country_bahamas))
            ProfileLabels.translations.put("BH", getString(R.string.country_bahrain))
            ProfileLabels.translations.put("BD", getString(R.string.country_bangladesh))
            ProfileLabels.translations.put("BB", getString(R.string.country_barbados))
            ProfileLabels.translations.put("BY", getString(R.string.country_belarus))
            ProfileLabels.translations.put("BE", getString(R.string.country_belgium))
            ProfileLabels.translations.put("BZ", getString(R.string.country_belize))
            ProfileLabels.translations.put("BJ", getString(R.string.country_benin))
            ProfileLabels.translations.put("BM", getString(R.string.country_bermuda))
            ProfileLabels.translations.put("BT", getString(R.string.country_bhutan))
            ProfileLabels.translations.put("BO", getString(R.string.country_bolivia))
            ProfileLabels.translations.put("BQ", getString(R.string.country_bonaire_saint_eustatiusand_saba))
            ProfileLabels.translations.put("BA", getString(R.string.country_bosniaand_herzegovina))
            ProfileLabels.translations.put("BW", getString(R.string.country_botswana))
            ProfileLabels.translations.put("BV", getString(R.string.country_bouvet_island))
            ProfileLabels.translations.put("BR", getString(R.string.country_brazil))
            ProfileLabels.translations.put("IO", getString(R.string.country_british_indian_ocean_territory))
            ProfileLabels.translations.put("VG", getString(R.string.country_british_virgin_islands))
            ProfileLabels.translations.put("BN", getString(R.string.country_brunei))
            ProfileLabels.translations.put("BG", getString(R.string.country_bulgaria))
            ProfileLabels.translations.put("BF", getString(R.string.country_burkina_faso))
            ProfileLabels.translations.put("BI", getString(R.string.country_burundi))
            ProfileLabels.translations.put("KH", getString(R.string.country_cambodia))
            ProfileLabels.translations.put("CM", getString(R.string.country_cameroon))
            ProfileLabels.translations.put("CA", getString(R.string.country_canada))
            ProfileLabels.translations.put("CV", getString(R.string.country_cape_verde))
            ProfileLabels.translations.put("KY", getString(R.string.country_cayman_islands))
            ProfileLabels.translations.put("CF", getString(R.string.country_central_african_republic))
            ProfileLabels.translations.put("TD", getString(R.string.country_chad))
            ProfileLabels.translations.put("CL", getString(R.string.country_chile))
            ProfileLabels.translations.put("CN", getString(R.string.country_china))
            ProfileLabels.translations.put("CX", getString(R.string.country_christmas_island))
            ProfileLabels.translations.put("CC", getString(R.string.country_cocos_islands))
            ProfileLabels.translations.put("CO", getString(R.string.country_colombia))
            ProfileLabels.translations.put("KM", getString(R.string.country_comoros))
            ProfileLabels.translations.put("CK", getString(R.string.country_cook_islands))
            ProfileLabels.translations.put("CR", getString(R.string.country_costa_rica))
            ProfileLabels.translations.put("HR", getString(R.string.country_croatia))
            ProfileLabels.translations.put("CW", getString(R.string.country_curacao))
            ProfileLabels.translations.put("CY", getString(R.string.country_cyprus))
            ProfileLabels.translations.put("CZ", getString(R.string.country_czech_republic))
            ProfileLabels.translations.put("CD", getString(R.string.country_democratic_republicofthe_congo))
            ProfileLabels.translations.put("DK", getString(R.string.country_denmark))
            ProfileLabels.translations.put("DJ", getString(R.string.country_djibouti))
            ProfileLabels.translations.put("DM", getString(R.string.country_dominica))
            ProfileLabels.translations.put("DO", getString(R.string.country_dominican_republic))
            ProfileLabels.translations.put("TL", getString(R.string.country_east_timor))
            ProfileLabels.translations.put("EC", getString(R.string.country_ecuador))
            ProfileLabels.translations.put("EG", getString(R.string.country_egypt))
            ProfileLabels.translations.put("SV", getString(R.string.country_el_salvador))
            ProfileLabels.translations.put("GQ", getString(R.string.country_equatorial_guinea))
            ProfileLabels.translations.put("ER", getString(R.string.country_eritrea))
            ProfileLabels.translations.put("EE", getString(R.string.country_estonia))
            ProfileLabels.translations.put("ET", getString(R.string.country_ethiopia))
            ProfileLabels.translations.put("FK", getString(R.string.country_falkland_islands))
            ProfileLabels.translations.put("FO", getString(R.string.country_faroe_islands))
            ProfileLabels.translations.put("FJ", getString(R.string.country_fiji))
            ProfileLabels.translations.put("FI", getString(R.string.country_finland))
            ProfileLabels.translations.put("FR", getString(R.string.country_france))
            ProfileLabels.translations.put("GF", getString(R.string.country_french_guiana))
            ProfileLabels.translations.put("PF", getString(R.string.country_french_polynesia))
            ProfileLabels.translations.put("TF", getString(R.string.country_french_southern_territories))
            ProfileLabels.translations.put("GA", getString(R.string.country_gabon))
            ProfileLabels.translations.put("GM", getString(R.string.country_gambia))
            ProfileLabels.translations.put("GE", getString(R.string.country_georgia))
            ProfileLabels.translations.put("DE", getString(R.string.country_germany))
            ProfileLabels.translations.put("GH", getString(R.string.country_ghana))
            ProfileLabels.translations.put("GI", getString(R.string.country_gibraltar))
            ProfileLabels.translations.put("GR", getString(R.string.country_greece))
            ProfileLabels.translations.put("GL", getString(R.string.country_greenland))
            ProfileLabels.translations.put("GD", getString(R.string.country_grenada))
            ProfileLabels.translations.put("GP", getString(R.string.country_guadeloupe))
            ProfileLabels.translations.put("GU", getString(R.string.country_guam))
            ProfileLabels.translations.put("GT", getString(R.string.country_guatemala))
            ProfileLabels.translations.put("GG", getString(R.string.country_guernsey))
            ProfileLabels.translations.put("GN", getString(R.string.country_guinea))
            ProfileLabels.translations.put("GW", getString(R.string.country_guinea_bissau))
            ProfileLabels.translations.put("GY", getString(R.string.country_guyana))
            ProfileLabels.translations.put("HT", getString(R.string.country_haiti))
            ProfileLabels.translations.put("HM", getString(R.string.country_heard_islandand_mc_donald_islands))
            ProfileLabels.translations.put("HN", getString(R.string.country_honduras))
            ProfileLabels.translations.put("HK", getString(R.string.country_hong_kong))
            ProfileLabels.translations.put("HU", getString(R.string.country_hungary))
            ProfileLabels.translations.put("IS", getString(R.string.country_iceland))
            ProfileLabels.translations.put("IN", getString(R.string.country_india))
            ProfileLabels.translations.put("ID", getString(R.string.country_indonesia))
            ProfileLabels.translations.put("IQ", getString(R.string.country_iraq))
            ProfileLabels.translations.put("IE", getString(R.string.country_ireland))
            ProfileLabels.translations.put("IM", getString(R.string.country_isleof_man))
            ProfileLabels.translations.put("IL", getString(R.string.country_israel))
            ProfileLabels.translations.put("IT", getString(R.string.country_italy))
            ProfileLabels.translations.put("CI", getString(R.string.country_ivory_coast))
            ProfileLabels.translations.put("JM", getString(R.string.country_jamaica))
            ProfileLabels.translations.put("JP", getString(R.string.country_japan))
            ProfileLabels.translations.put("JE", getString(R.string.country_jersey))
            ProfileLabels.translations.put("JO", getString(R.string.country_jordan))
            ProfileLabels.translations.put("KZ", getString(R.string.country_kazakhstan))
            ProfileLabels.translations.put("KE", getString(R.string.country_kenya))
            ProfileLabels.translations.put("KI", getString(R.string.country_kiribati))
            ProfileLabels.translations.put("XK", getString(R.string.country_kosovo))
            ProfileLabels.translations.put("KW", getString(R.string.country_kuwait))
            ProfileLabels.translations.put("KG", getString(R.string.country_kyrgyzstan))
            ProfileLabels.translations.put("LA", getString(R.string.country_laos))
            ProfileLabels.translations.put("LV", getString(R.string.country_latvia))
            ProfileLabels.translations.put("LB", getString(R.string.country_lebanon))
            ProfileLabels.translations.put("LS", getString(R.string.country_lesotho))
            ProfileLabels.translations.put("LR", getString(R.string.country_liberia))
            ProfileLabels.translations.put("LI", getString(R.string.country_liechtenstein))
            ProfileLabels.translations.put("LT", getString(R.string.country_lithuania))
            ProfileLabels.translations.put("LU", getString(R.string.country_luxembourg))
            ProfileLabels.translations.put("MO", getString(R.string.country_macao))
            ProfileLabels.translations.put("MK", getString(R.string.country_macedonia))
            ProfileLabels.translations.put("MG", getString(R.string.country_madagascar))
            ProfileLabels.translations.put("MW", getString(R.string.country_malawi))
            ProfileLabels.translations.put("MY", getString(R.string.country_malaysia))
            ProfileLabels.translations.put("MV", getString(R.string.country_maldives))
            ProfileLabels.translations.put("ML", getString(R.string.country_mali))
            ProfileLabels.translations.put("MT", getString(R.string.country_malta))
            ProfileLabels.translations.put("MH", getString(R.string.country_marshall_islands))
            ProfileLabels.translations.put("MQ", getString(R.string.country_martinique))
            ProfileLabels.translations.put("MR", getString(R.string.country_mauritania))
            ProfileLabels.translations.put("MU", getString(R.string.country_mauritius))
            ProfileLabels.translations.put("YT", getString(R.string.country_mayotte))
            ProfileLabels.translations.put("MX", getString(R.string.country_mexico))
            ProfileLabels.translations.put("FM", getString(R.string.country_micronesia))
            ProfileLabels.translations.put("MD", getString(R.string.country_moldova))
            ProfileLabels.translations.put("MC", getString(R.string.country_monaco))
            ProfileLabels.translations.put("MN", getString(R.string.country_mongolia))
            ProfileLabels.translations.put("ME", getString(R.string.country_montenegro))
            ProfileLabels.translations.put("MS", getString(R.string.country_montserrat))
            ProfileLabels.translations.put("MA", getString(R.string.country_morocco))
            ProfileLabels.translations.put("MZ", getString(R.string.country_mozambique))
            ProfileLabels.translations.put("MM", getString(R.string.country_myanmar))
            ProfileLabels.translations.put("NA", getString(R.string.country_namibia))
            ProfileLabels.translations.put("NR", getString(R.string.country_nauru))
            ProfileLabels.translations.put("NP", getString(R.string.country_nepal))
            ProfileLabels.translations.put("NL", getString(R.string.country_netherlands))
            ProfileLabels.translations.put("AN", getString(R.string.country_netherlands_antilles))
            ProfileLabels.translations.put("NC", getString(R.string.country_new_caledonia))
            ProfileLabels.translations.put("NZ", getString(R.string.country_new_zealand))
            ProfileLabels.translations.put("NI", getString(R.string.country_nicaragua))
            ProfileLabels.translations.put("NE", getString(R.string.country_niger))
            ProfileLabels.translations.put("NG", getString(R.string.country_nigeria))
            ProfileLabels.translations.put("NU", getString(R.string.country_niue))
            ProfileLabels.translations.put("NF", getString(R.string.country_norfolk_island))
            ProfileLabels.translations.put("MP", getString(R.string.country_northern_mariana_islands))
            ProfileLabels.translations.put("NO", getString(R.string.country_norway))
            ProfileLabels.translations.put("OM", getString(R.string.country_oman))
            ProfileLabels.translations.put("PK", getString(R.string.country_pakistan))
            ProfileLabels.translations.put("PW", getString(R.string.country_palau))
            ProfileLabels.translations.put("PS", getString(R.string.country_palestinian_territory))
            ProfileLabels.translations.put("PA", getString(R.string.country_panama))
            ProfileLabels.translations.put("PG", getString(R.string.country_papua_new_guinea))
            ProfileLabels.translations.put("PY", getString(R.string.country_paraguay))
            ProfileLabels.translations.put("PE", getString(R.string.country_peru))
            ProfileLabels.translations.put("PH", getString(R.string.country_philippines))
            ProfileLabels.translations.put("PN", getString(R.string.country_pitcairn))
            ProfileLabels.translations.put("PL", getString(R.string.country_poland))
            ProfileLabels.translations.put("PT", getString(R.string.country_portugal))
            ProfileLabels.translations.put("PR", getString(R.string.country_puerto_rico))
            ProfileLabels.translations.put("QA", getString(R.string.country_qatar))
            ProfileLabels.translations.put("CG", getString(R.string.country_republicofthe_congo))
            ProfileLabels.translations.put("RE", getString(R.string.country_reunion))
            ProfileLabels.translations.put("RO", getString(R.string.country_romania))
            ProfileLabels.translations.put("RU", getString(R.string.country_russia))
            ProfileLabels.translations.put("RW", getString(R.string.country_rwanda))
            ProfileLabels.translations.put("BL", getString(R.string.country_saint_barthelemy))
            ProfileLabels.translations.put("SH", getString(R.string.country_saint_helena))
            ProfileLabels.translations.put("KN", getString(R.string.country_saint_kittsand_nevis))
            ProfileLabels.translations.put("LC", getString(R.string.country_saint_lucia))
            ProfileLabels.translations.put("MF", getString(R.string.country_saint_martin))
            ProfileLabels.translations.put("PM", getString(R.string.country_saint_pierreand_miquelon))
            ProfileLabels.translations.put("VC", getString(R.string.country_saint_vincentandthe_grenadines))
            ProfileLabels.translations.put("WS", getString(R.string.country_samoa))
            ProfileLabels.translations.put("SM", getString(R.string.country_san_marino))
            ProfileLabels.translations.put("ST", getString(R.string.country_sao_tomeand_principe))
            ProfileLabels.translations.put("SA", getString(R.string.country_saudi_arabia))
            ProfileLabels.translations.put("SN", getString(R.string.country_senegal))
            ProfileLabels.translations.put("RS", getString(R.string.country_serbia))
            ProfileLabels.translations.put("CS", getString(R.string.country_serbiaand_montenegro))
            ProfileLabels.translations.put("SC", getString(R.string.country_seychelles))
            ProfileLabels.translations.put("SL", getString(R.string.country_sierra_leone))
            ProfileLabels.translations.put("SG", getString(R.string.country_singapore))
            ProfileLabels.translations.put("SX", getString(R.string.country_sint_maarten))
            ProfileLabels.translations.put("SK", getString(R.string.country_slovakia))
            ProfileLabels.translations.put("SI", getString(R.string.country_slovenia))
            ProfileLabels.translations.put("SB", getString(R.string.country_solomon_islands))
            ProfileLabels.translations.put("SO", getString(R.string.country_somalia))
            ProfileLabels.translations.put("ZA", getString(R.string.country_south_africa))
            ProfileLabels.translations.put("GS", getString(R.string.country_south_georgiaandthe_south_sandwich_islands))
            ProfileLabels.translations.put("KR", getString(R.string.country_south_korea))
            ProfileLabels.translations.put("SS", getString(R.string.country_south_sudan))
            ProfileLabels.translations.put("ES", getString(R.string.country_spain))
            ProfileLabels.translations.put("LK", getString(R.string.country_sri_lanka))
            ProfileLabels.translations.put("SR", getString(R.string.country_suriname))
            ProfileLabels.translations.put("SJ", getString(R.string.country_svalbardand_jan_mayen))
            ProfileLabels.translations.put("SZ", getString(R.string.country_swaziland))
            ProfileLabels.translations.put("SE", getString(R.string.country_sweden))
            ProfileLabels.translations.put("CH", getString(R.string.country_switzerland))
            ProfileLabels.translations.put("TW", getString(R.string.country_taiwan))
            ProfileLabels.translations.put("TJ", getString(R.string.country_tajikistan))
            ProfileLabels.translations.put("TZ", getString(R.string.country_tanzania))
            ProfileLabels.translations.put("TH", getString(R.string.country_thailand))
            ProfileLabels.translations.put("TG", getString(R.string.country_togo))
            ProfileLabels.translations.put("TK", getString(R.string.country_tokelau))
            ProfileLabels.translations.put("TO", getString(R.string.country_tonga))
            ProfileLabels.translations.put("TT", getString(R.string.country_trinidadand_tobago))
            ProfileLabels.translations.put("TN", getString(R.string.country_tunisia))
            ProfileLabels.translations.put("TR", getString(R.string.country_turkey))
            ProfileLabels.translations.put("TM", getString(R.string.country_turkmenistan))
            ProfileLabels.translations.put("TC", getString(R.string.country_turksand_caicos_islands))
            ProfileLabels.translations.put("TV", getString(R.string.country_tuvalu))
            ProfileLabels.translations.put("VI", getString(R.string.country_us_virgin_islands))
            ProfileLabels.translations.put("UG", getString(R.string.country_uganda))
            ProfileLabels.translations.put("UA", getString(R.string.country_ukraine))
            ProfileLabels.translations.put("AE", getString(R.string.country_united_arab_emirates))
            ProfileLabels.translations.put("GB", getString(R.string.country_united_kingdom))
            ProfileLabels.translations.put("US", getString(R.string.country_united_states))
            ProfileLabels.translations.put("UM", getString(R.string.country_united_states_minor_outlying_islands))
            ProfileLabels.translations.put("UY", getString(R.string.country_uruguay))
            ProfileLabels.translations.put("UZ", getString(R.string.country_uzbekistan))
            ProfileLabels.translations.put("VU", getString(R.string.country_vanuatu))
            ProfileLabels.translations.put("VA", getString(R.string.country_vatican))
            ProfileLabels.translations.put("VE", getString(R.string.country_venezuela))
            ProfileLabels.translations.put("VN", getString(R.string.country_vietnam))
            ProfileLabels.translations.put("WF", getString(R.string.country_wallisand_futuna))
            ProfileLabels.translations.put("EH", getString(R.string.country_western_sahara))
            ProfileLabels.translations.put("YE", getString(R.string.country_yemen))
            ProfileLabels.translations.put("ZM", getString(R.string.country_zambia))
            ProfileLabels.translations.put("ZW", getString(R.string.country_zimbabwe))
        }
        Log.i("MinerelApplication", "Countries initialized")
        // SelectRule and LanguageRule build their own static label sets from the same resources
        // and must be ready before any screen reads them.
        SelectRule.initializeFieldsAndValues(resources)
        Log.i("MinerelApplication", "Select initialized")
        LanguageRule.initialize(resources)
        Log.i("MinerelApplication", "Languages initialized")
        Log.i("MinerelApplication", "Strings initialized")
        // SP must be initialized before any preference read or write, including the night-mode
        // lookup just below and every companion helper that calls SP.
        SP.initialize(applicationContext)
        Log.i("MinerelApplication", "SP initialized")
        // Stores the application context rather than an activity, so code holding it does not keep
        // a finished screen in memory.
        appContext = applicationContext
        Log.i("MinerelApplication", "API initialized")

        // Set the night mode on startup
        val prefs = SP
        // When the user never picked a mode, the default is to follow the system setting.
        val nightMode = prefs.getInt("NightMode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // appContext was assigned a few steps earlier, so this branch runs on every start.
        if (appContext != null) {
            // Only the three accepted modes pass through unchanged. Any other stored value falls
            // back to following the system; for example, a stored 3 (MODE_NIGHT_AUTO_BATTERY) is
            // replaced by MODE_NIGHT_FOLLOW_SYSTEM.
            if (nightMode == AppCompatDelegate.MODE_NIGHT_YES || nightMode == AppCompatDelegate.MODE_NIGHT_NO || nightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                AppCompatDelegate.setDefaultNightMode(nightMode)
            else
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    /**
     * Process-wide state shared by every screen. Apart from lastCallTimes, which queryLock guards,
     * the fields have no synchronization. Values that are not written to SP are lost when the
     * process ends.
     */
    companion object AppState {
        @JvmField
        val appState: AppState = this
        /**
         * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException, so
         * refreshUser, refreshConsents and setConsent all need onCreate to have run.
         */
        lateinit var api: api
        @JvmField
        var profile: Profile? = null
        var userSummary: UserSummary? = null
        /**
         * Changes how an undecided Firebase consent (-1) is treated in applyAnalyticsConsent: once
         * this is true, -1 disables analytics.
         */
        var consentDecided = false
        var consent: Consent? = null
        var appContext: Context? = null
        /**
         * An in-memory copy of the counter; incrementFlirtWarnings reloads it from preferences
         * before each change, so the stored value wins.
         */
        var flirtWarnings = 0
        /**
         * Makes initCooldown load the stored timestamp only on its first call per process.
         */
        var cooldownInitialized = false
        @JvmField
        var ruleOrganizer = RuleOrganizer()
        /**
         * Guards lastCallTimes in isCalledWithinWindow. It is public, so other code can take the
         * same lock.
         */
        val queryLock = ReentrantLock()
        /**
         * Maps a query key to the epoch milliseconds of its most recent call. No entries are ever
         * removed here, so it keeps one entry per distinct key.
         */
        private val lastCallTimes: HashMap<String, Long> = HashMap()
        /**
         * LocalDateTime.MIN means no cooldown has started; the window check then fails because now
         * is never before MIN plus eight minutes.
         */
        var cooldownTimestamp: LocalDateTime = LocalDateTime.MIN
        /**
         * Kept only in memory. Starting at MIN makes the first warning after each process start
         * look older than twelve hours, so the counter resets to 1.
         */
        var lastFlirtWarningTime: LocalDateTime = LocalDateTime.MIN

        /**
         * True only when now is strictly after the cooldown start and before start plus eight
         * minutes. For example, a cooldown begun at 10:00 is active until just before 10:08. A
         * timestamp in the future, such as after a clock change, gives false.
         */
        private val isInCooldownWindow: Boolean
            get() {
                return (LocalDateTime.now() < cooldownTimestamp.plusMinutes(8.toLong())
                        && LocalDateTime.now() > cooldownTimestamp)
            }

        /**
         * Returns whether the same key was seen within windowInMillis, and records the current
         * time on every call, so the window slides. With a 250 ms window, calls at 0, 200, 400 and
         * 700 ms return false, true, true, false: 0+250 > 200, 200+250 > 400, but 400+250 < 700.
         */
        fun isCalledWithinWindow(Query: String, windowInMillis: Int): Boolean {
            // Uses wall-clock milliseconds, so a change to the device clock moves the window.
            val now = Date().time
            queryLock.lock() // Lock the mutex
            try {
                // The containsKey test and the !! read happen under the same lock, so the entry
                // cannot disappear between them.
                val recentlyCalled = lastCallTimes.containsKey(Query)
                        && lastCallTimes[Query]!! + windowInMillis > now
                if (recentlyCalled) {
                    Log.i("Called", "Function $Query called in last 250ms - skipping")
                }
                // Updated on both outcomes, which is what makes a steady stream of calls inside
                // the window keep being reported as recent.
                lastCallTimes[Query] = now
                return recentlyCalled
            } finally {
                queryLock.unlock() // Unlock the mutex
            }
        }

        /**
         * A fixed 250 ms window for call sites that pass only the query key.
         */
        fun isRateLimited(query: String): Boolean = isCalledWithinWindow(query, 250)

        /**
         * Only writes the ReviewedApp flag to preferences; nothing in this object reads it back.
         */
        fun markAppReviewed() {
            val prefs = SP
            prefs.putBoolean("ReviewedApp", true)
        }

        /**
         * Reads ActivityStackMode, a different key from the StackMode pair below; it defaults to
         * true when never written.
         */
        fun isActivityStackMode() : Boolean {
            val prefs = SP
            return prefs.getBoolean("ActivityStackMode", true)
        }

        /**
         * Persists the StackMode flag that isStackMode reads.
         */
        fun setStackMode(enabled: Boolean) {
            val prefs = SP
            prefs.putBoolean("StackMode", enabled)
        }

        /**
         * Defaults to true until setStackMode writes the key.
         */
        fun isStackMode() : Boolean {
            val prefs = SP
            return prefs.getBoolean("StackMode", true)
        }

        /**
         * Defaults to true, so the notice counts as shown until something stores false.
         */
        fun shouldShowNoExternalCommunication() : Boolean {
            val prefs = SP
            return prefs.getBoolean("ShowNoExternalCommunication", true)
        }

        fun touchAppState() {
        }

        /**
         * This is read from preferences on every access and defaults to shown.
         */
        val shouldShowSocial: Boolean
            get() = SP.getBoolean("ShowSocial", true)

        /**
         * Resolution order: if a profile with a picture is loaded, the resolved mid-size thumbnail
         * URL is used, or profileman.jpg when resolving gives null. A profile without a picture
         * uses profileman.jpg for gender 0 and profilewoman.jpg for any other value, including
         * null. With no profile, the saved LastProfilePic is used if it is not blank, otherwise
         * profileman.jpg.
         */
        fun getProfilePictureName(): String {
            if (profile != null) {
                return if (profile?.profilePicture != null) {
                    profile?.profilePicture?.midThumbnailLocation.resolveImageUrl() ?: "profileman.jpg"
                } else {
                    if (profile?.gender == 0)
                        "profileman.jpg"
                    else
                        "profilewoman.jpg"
                }
            }
            val prefs = SP
            // The empty default lets the blank check below handle a missing key the same way as a
            // stored empty value.
            val lastPic: String? = prefs.getString("LastProfilePic", "")
            // isBlank also rejects whitespace-only values, so a stored value such as a single
            // space falls back to the default file name.
            return if (lastPic != null && !lastPic.isBlank()) lastPic else "profileman.jpg"
        }

        /** The app counts as active while its main screen exists. */
        val isActive: Boolean
            get() = app.clicks.ActivityRefs.mainActivityRef?.get() != null

        /**
         * True only when a profile is loaded and its premiumUser value is above zero; a null
         * profile or a null field counts as 0. Each read writes a debug log line.
         */
        val isPremiumUser: Boolean
            get() {
                val premium = profile != null && (profile?.premiumUser ?: 0) > 0
                Log.d("Minerel", "Premium user = $premium")
                return premium
            }

        /**
         * The public, read-only view of the private eight-minute window check.
         */
        val isCooldownActive: Boolean
            get() = isInCooldownWindow

        /**
         * Steps: reload the count from preferences (falling back to the in-memory value),
         * increment it, reset it to 1 if the last warning was more than twelve hours ago, stamp
         * the time, persist the count, and start a cooldown on every fourth warning. For example,
         * a stored 3 with the last warning an hour ago becomes 4 and starts a cooldown; a stored 3
         * with the last warning thirteen hours ago becomes 1 with no cooldown.
         */
        fun incrementFlirtWarnings() {
            val prefs = SP
            flirtWarnings = prefs.getInt("FlirtWarnings", flirtWarnings)
            flirtWarnings++
            if (lastFlirtWarningTime < LocalDateTime.now().plusHours(-12L)) {
                flirtWarnings = 1
            }
            lastFlirtWarningTime = LocalDateTime.now()
            prefs.putInt("FlirtWarnings", flirtWarnings)
            // Fires at counts 4, 8, 12 and so on, as long as warnings keep arriving less than
            // twelve hours apart.
            if(flirtWarnings % 4 == 0 && flirtWarnings > 0) {
                cooldownTimestamp = LocalDateTime.now()
                // Written as a Date through DateFormatting so that initCooldown can restore the
                // cooldown after the process restarts.
                prefs.putDate("CooldownTimestamp", DateFormatting.toDate(cooldownTimestamp))
            }
        }

        /**
         * Restores the stored cooldown start once per process, falling back to the value from
         * DateFormatting.fromYmd when none is stored. Until it runs, cooldownTimestamp holds only
         * what this process set, so a cooldown from an earlier run is not reported.
         */
        fun initCooldown() {
            if (!cooldownInitialized) {
                cooldownInitialized = true
                val prefs = SP
                cooldownTimestamp = prefs.getDateTime("CooldownTimestamp", DateFormatting.fromYmd(23, 1, 1))
                Log.i("MinerelApplication", "Cooldown initialized")
            }
        }

        /**
         * Maps the Firebase consent value to the analytics switch: 0 disables; -1 disables once
         * consentDecided is true and enables before that; 1 enables. Any other value, or a null
         * consent, leaves the current state unchanged. Exceptions are logged instead of thrown.
         */
        fun applyAnalyticsConsent(ctx: Context) {
            try {
                // If already granted, FirebaseAnalytics should be enabled
                if (consent != null) {
                    if (consent?.firebase == 0 || (consent?.firebase == -1 && consentDecided)) {
                        setFirebaseAnalyticsEnabled(false, ctx)
                    } else if (consent?.firebase == 1 || consent?.firebase == -1) {
                        setFirebaseAnalyticsEnabled(true, ctx)
                    }
                    if (consentDecided && consent?.grantedConsents() == true) {
                    }
                }
            } catch (e: Exception) {
                logException(e)
            }
        }

        /**
         * Persists the choice first, then creates the shared firebaseAnalytics instance when
         * enabling, reusing one that already exists, or drops the reference when disabling.
         * isFirebaseAnalyticsEnabled reads back the stored flag.
         */
        fun setFirebaseAnalyticsEnabled(enabled: Boolean, ctx : Context) {
            try {
                val prefs = SP
                prefs.putBoolean("FirebaseAnalytics", enabled)
                if (enabled) {
                    if (firebaseAnalytics == null) {
                        firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
                    }
                } else
                    firebaseAnalytics = null
            } catch (e: Exception) {
                logException(e)
            }
        }

        /**
         * Runs on the caller's coroutine context. profile is replaced, and its rules regenerated,
         * only when the response and its model are both non-null. A null result or any exception
         * leaves the previous profile in place; the exception is logged.
         */
        suspend fun refreshUser() {
            try {
                Log.d("Minerel", "Refreshing user")
                var result = api.getUser("")
                Log.d("Minerel", "Response is " + result)
                if (result != null && result.model != null) {
                    profile = result.model
                    // Rules are rebuilt from the newly assigned profile, so they always match the
                    // profile now stored.
                    profile?.generateRules()
                }
            } catch (e: Exception) {
                logException(e)
            }
        }

        /**
         * Fetches the user summary and, when it has a model, replaces consent with a fresh
         * Consent. The server's consents are copied in only if present, so a summary without
         * consents resets the record to Consent defaults. The analytics switch is then updated
         * from the new record.
         */
        suspend fun refreshConsents(context: Context) {
            try {
                var result = api.getUserSummary()
                if (result != null) {
                    Log.d("PEx", "Getting consents")
                    if (result.model != null) {
                        // This local value shadows the companion's userSummary field, so the field
                        // is not updated here.
                        val userSummary = result.model
                        val consentGet = userSummary?.consents
                        consent = Consent()
                        if (consentGet != null)
                            consent?.copyFrom(consentGet)
                        Log.d("PEx", "Processing consents " + consentGet)
                        applyAnalyticsConsent(context)
                    }
                }
            } catch (e: Exception) {
                logException(e)
            }
        }

        /**
         * If consentGranted is false, the status is first sent to the server, and a response code
         * of 0 counts as granted. If it is true, the network call is skipped and only the local
         * record changes. Returns true once the local record is updated, including for an unknown
         * consentType, which changes no field; a null or non-zero response, or an exception,
         * returns false.
         */
        suspend fun setConsent(consentType: String, status : Int, consentGranted : Boolean): Boolean {
            // Parameters are read-only, so a local copy is needed to record the server's approval.
            var consentGranted = consentGranted
            try {
                if (!consentGranted) {
                    val response = api.setConsent(consentType, status)
                    if (response != null && response.code == 0) {
                        consentGranted = true
                    }
                }
                if (consentGranted) {
                    // Created on demand, so a consent set before refreshConsents has run is still
                    // kept.
                    if (consent == null)
                        consent = Consent()
                    when (consentType) {
                        "MinerelAutomated" -> consent?.minerelAutomated = status
                        "Firebase" -> consent?.firebase = status
                        "Cookies" -> consent?. cookies = status
                        "AppCenter" -> consent?. appCenter = status
                        "GoogleAdsPerso" -> consent?.googleAdsPerso = status
                        "Sensitive" -> consent?.sensitive = status
                        "Serious" -> consent?.serious = status
                        "MinerelGeneral" -> consent?.minerelGeneral = status
                        "GetIPIntel" -> consent?.getIPIntel = status
                        "MSPhotoDNA" -> consent?.MSPhotoDNA = status
                        "USTransfer" -> consent?.USTransfer = status
                    }
                    // applyAnalyticsConsent is not called here, so changing the Firebase value
                    // does not switch analytics until something applies it.
                    return true
                }
            }  catch (e : Exception)
            { logException(e) }
            return false
        }

        /**
         * Reflects the last call to setFirebaseAnalyticsEnabled as stored in preferences,
         * defaulting to false; it does not re-read the consent record.
         */
        fun isFirebaseAnalyticsEnabled() : Boolean {
            val prefs = SP
            return prefs.getBoolean("FirebaseAnalytics", false)
        }

        /**
         * A read-only accessor for the consent record, which is null until refreshConsents or
         * setConsent creates it.
         */
        val currentConsent: Consent?
            get() = consent
    }
}
