package app.welterix

object Config {
    /** The plugin's own version, compared with the latest one the server knows. */
    const val VERSION = "1.0.0"

    /** Settings, like WELTERIX_API_KEY: WELTERIX_DEBUG=true and WELTERIX_SERVER_URL. */
    val DEBUG = System.getenv("WELTERIX_DEBUG")?.toBoolean() ?: false
    val SERVER_URL: String = System.getenv("WELTERIX_SERVER_URL") ?: "https://api.welterix.app"

    const val USER_FILE = "user"
    const val MIXPANEL_TOKEN = "welterix-gradle-plugin"
}
