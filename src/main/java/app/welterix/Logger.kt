/*
 * Receives log messages at several levels, plus tracked events and WelterixErrors.
 */
package app.welterix

interface Logger {
    fun lc(message: String)
    fun i(message: String)
    fun d(message: String)
    fun w(message: String)
    fun e(message: String)
    fun track(event: String)
    fun track(error: WelterixError)
}
