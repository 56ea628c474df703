/*
 * Keeps one shared login secret and turns a secret into its login signature.
 */
package app.session

import java.security.MessageDigest

/**
 * The login secret the server issues before anyone is logged in (getInitializationToken); login
 * sends it back as APIVerify. Empty while none has been fetched.
 */
var sessionToken = ""

/**
 * The SecretCode sent with a login: the SHA-256 of the secret, in lower-case hex.
 */
fun computeSignature(secret: String): String {
    val digest = MessageDigest.getInstance("SHA-256").digest(secret.toByteArray())
    // Each of the 32 digest bytes becomes two zero-padded hex digits, so the result is always 64
    // characters long.
    return digest.joinToString("") { "%02x".format(it) }
}
