/*
 * SendResult(true) alone is a plain success, with reason NONE and code 0.
 */
package messages

/**
 * What [MessageFactory] decided about a message: whether it may go out (or, for a send, whether it
 * went out), the reason when it may not, and a code (4 = the server could not be reached).
 */
class SendResult(val isSent: Boolean, val reason: Reason = Reason.NONE, val code: Int = 0) {

    /** Refusal reasons; SendResultHandler dispatches on their ordinals (1 = invalid user … 11 = URL too early). */
    enum class Reason {
        /**
         * describeError maps on these ordinals, so new reasons belong at the end to keep the
         * existing numbers.
         */
        NONE, INVALID_USER, EMPTY, SELF_HARM, OBSCENE, FLIRTY, COOLDOWN, FLIRTY_TOO_EARLY, TOO_MANY,
        PHONE_TOO_EARLY, PHONE_MUST_BAN, URL_TOO_EARLY
    }
}
