package app.api

/**
 * Outcome of a server call: the reply said ok, no reply came (connection), or the reply or its
 * reading failed, with the message to show.
 */
sealed class Status {
    object Success : Status()
    object Empty : Status()
    class Failure(val message: String = "") : Status()

    /**
     * Only the Success object is ok; Empty and every Failure are not.
     */
    val isOk: Boolean
        get() = this == Success

    val isSuccess: Boolean
        get() = isOk
}
