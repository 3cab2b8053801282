package app.welterix

/**
 * Hands each call on to the Welterix it wraps; a failed install is tracked before it is rethrown.
 */
class WelterixWrapper(private val welterix: Welterix) : Welterix by welterix {

    override fun install(apiKey: String, version: String, serverUrl: String) {
        try {
            welterix.install(apiKey, version, serverUrl)
        } catch (error: WelterixError) {
            // Tracked once here, then rethrown so the build still fails; other throwables pass
            // untracked.
            WelterixLog.track(error)
            throw error
        }
    }
}
