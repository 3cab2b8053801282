/*
 * Implements the Welterix logger interface by writing each level to Gradle's logger, while tracked
 * events and errors go to Mixpanel instead of the log. Both lc and i map to LIFECYCLE, so they
 * appear in Gradle's default output.
 */
package app.welterix.gradle

import app.welterix.Config
import app.welterix.WelterixError
import app.welterix.mixpanel.Mixpanel
import org.gradle.api.logging.LogLevel

class GradleLogger(
    private val logger: org.gradle.api.logging.Logger,
    private val mixpanel: Mixpanel
) : app.welterix.Logger {

    override fun lc(message: String) {
        logger.log(LogLevel.LIFECYCLE, message)
    }

    override fun i(message: String) {
        logger.log(LogLevel.LIFECYCLE, message)
    }

    /**
     * Debug messages show in normal output only when Config.DEBUG is set; otherwise they need
     * Gradle's debug log level.
     */
    override fun d(message: String) {
        logger.log(if (Config.DEBUG) LogLevel.LIFECYCLE else LogLevel.DEBUG, message)
    }

    override fun w(message: String) {
        logger.log(LogLevel.WARN, message)
    }

    override fun e(message: String) {
        logger.log(LogLevel.ERROR, message)
    }

    /**
     * Tracking bypasses the Gradle log entirely.
     */
    override fun track(event: String) {
        mixpanel.track(event)
    }

    override fun track(error: WelterixError) {
        mixpanel.track(error)
    }
}
