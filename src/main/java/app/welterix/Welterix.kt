/*
 * Exposes the configuration, a new-version check with its gate, and the asset install.
 */
package app.welterix

interface Welterix {
    val config: Configuration

    fun shouldCheckNewVersion(): Boolean

    fun checkNewVersion()

    fun install(apiKey: String, version: String, serverUrl: String)
}
