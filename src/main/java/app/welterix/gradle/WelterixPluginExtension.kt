/*
 * Holds the optional settings of the welterix block; get looks the extension up by name and throws
 * if none was created.
 */
package app.welterix.gradle

import org.gradle.api.Project

open class WelterixPluginExtension {

    var apiKey: String? = null
    var version: String? = null
    var serverUrl: String? = null

    companion object {
        fun get(project: Project): WelterixPluginExtension {
            return (project.extensions.findByName("welterix") as WelterixPluginExtension)
        }
    }
}
