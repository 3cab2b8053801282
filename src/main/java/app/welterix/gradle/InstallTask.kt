/*
 * Gradle task that resolves the API key, version and server URL and passes them to the wrapper's
 * install. The three getters are task inputs, so changing any of them affects Gradle's up-to-date
 * check.
 */
package app.welterix.gradle

import app.welterix.Config
import app.welterix.ConfigurationError
import app.welterix.WelterixWrapper
import org.gradle.api.DefaultTask
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.TaskAction

open class InstallTask() : DefaultTask() {

    var welterix: WelterixWrapper? = null
    /**
     * Read at construction, so an extension named welterix must already exist by then.
     */
    val conf = WelterixPluginExtension.get(project)

    @Input
    fun version(): String {
        return conf.version ?: "latest"
    }

    @Input
    fun apiKey(): String {
        // The build.gradle value wins over the WELTERIX_API_KEY environment variable; with neither
        // set, a ConfigurationError is thrown.
        return conf.apiKey ?: System.getenv("WELTERIX_API_KEY") ?: throw ConfigurationError.noApiKey(
            "No api key provided",
            "No api key provided. Make sure apiKey is configured in build.gradle."
        )
    }

    @Input
    fun serverUrl(): String {
        // A configured serverUrl is honored only in debug builds; otherwise Config.SERVER_URL is
        // used.
        return if (Config.DEBUG) conf.serverUrl ?: Config.SERVER_URL else Config.SERVER_URL
    }

    @TaskAction
    fun install() {
        welterix?.install(apiKey(), version(), serverUrl())
    }
}
