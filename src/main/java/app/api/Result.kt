package app.api

/**
 * A value read from a server reply (null when there is none) and the call's [Status].
 */
open class Result<out T>(open val value: T?, open val status: Status) {
    /**
     * True only for Status.Success; Empty and any Failure both read as not successful.
     */
    val isSuccess: Boolean
        get() = status.isSuccess
}
