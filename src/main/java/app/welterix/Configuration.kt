/*
 * Holds the project directory setup for a Welterix configuration.
 */
package app.welterix

data class Configuration(
    val project: ProjectSetup,
)
