package app.api

/**
 * A [Result] built directly from a value and a status.
 */
data class SimpleResult<out T>(override val value: T?, override val status: Status) : Result<T>(value, status) {
    /**
     * Returns a new result with the same value and only the status replaced.
     */
    fun withStatus(status: Status): SimpleResult<T> = copy(status = status)

    companion object {
        // One shared result with no value and the Empty status.
        @JvmField
        val EMPTY: SimpleResult<Nothing> = SimpleResult(null, Status.Empty)
    }
}
