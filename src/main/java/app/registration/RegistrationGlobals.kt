/*
 * Plain top-level vars, reached from Java through the RegistrationGlobals class. Each keeps its
 * value for the life of the process until a step overwrites it, and SignUpTokensCallback copies
 * registrationUsername into the api once sign-up succeeds.
 */
@file:JvmName("RegistrationGlobals")

package app.registration

/*
 * What the sign-up steps collect: username and password (RegistrationFragmentStep1), birth date
 * and gender (RegistrationFragmentStep2, the gender buttons' MultiActionClickListener), the
 * optional e-mail (RegistrationStep2Fragment). The web page step (RegistrationStep3Fragment) fills
 * the sign-up form with them.
 */

var registrationUsername = ""

var registrationPassword = ""

/** 0 man, 1 woman, 2 couple, 3 other. */
@JvmField
var registrationGender = 0

var registrationBirthYear = 0

var registrationBirthMonth = 0

var registrationBirthDay = 0

var registrationBirthDateText = ""

var registrationEmail = ""
