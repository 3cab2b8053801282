package app.welterix

/**
 * Logs and tracks through the Logger that WelterixImpl was given; silent until then.
 */
object WelterixLog : Logger {
    /**
     * Each method reads this anew, so replacing the logger redirects later calls.
     */
    var logger: Logger? = null

    override fun lc(message: String) { logger?.lc(message) }

    override fun i(message: String) { logger?.i(message) }

    override fun d(message: String) { logger?.d(message) }

    override fun w(message: String) { logger?.w(message) }

    override fun e(message: String) { logger?.e(message) }

    override fun track(event: String) { logger?.track(event) }

    override fun track(error: WelterixError) { logger?.track(error) }
}
