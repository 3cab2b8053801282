package app.welterix

/**
 * An error the user sees by its message; category and cause name its kind and case for tracking,
 * the description holds the technical text.
 */
open class WelterixError(
    val errorCategory: String,
    val errorCause: String,
    val errorDescription: String,
    message: String
) : Throwable(message)

class CodegenError(cause: String, description: String, message: String) :
    WelterixError("codegen", cause, description, message) {
    companion object {
        /**
         * The cause is "icons"; the message doubles as the technical description.
         */
        fun iconsError(message: String) = CodegenError("icons", message, message)

        fun textStylesError(description: String, message: String) =
            CodegenError("text_styles", description, message)
    }
}

class ConfigurationError(cause: String, description: String, message: String) :
    WelterixError("configuration", cause, description, message) {
    companion object {
        fun noApiKey(description: String, message: String) = ConfigurationError("no_api_key", description, message)
    }
}

/** The factories of the errors that a query to the Welterix server ends in. */
open class QueryErrors<T : WelterixError>(private val create: (String, String, String) -> T) {
    /**
     * A network failure has no separate technical text, so the message is also the description.
     */
    fun networkError(message: String) = create("network", message, message)

    fun graphQlError(description: String, message: String) = create("graphql", description, message)
}

class CheckNewVersionError(cause: String, description: String, message: String) :
    WelterixError("check_new_version", cause, description, message) {
    /**
     * The companion is the factory, so callers write CheckNewVersionError.networkError(...).
     */
    companion object : QueryErrors<CheckNewVersionError>(::CheckNewVersionError)
}

class DownloadAssetsError(cause: String, description: String, message: String) :
    WelterixError("download_assets", cause, description, message) {
    companion object : QueryErrors<DownloadAssetsError>(::DownloadAssetsError)
}
