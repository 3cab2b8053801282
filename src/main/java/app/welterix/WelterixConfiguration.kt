/*
 * Holds the dirs, version-check cache path and interval that WelterixImpl is built from.
 */
package app.welterix

data class WelterixConfiguration(
    val projectDir: String,
    val outputResDir: String,
    val newVersionCheckCachePath: String,
    val newVersionCheckInterval: Long
)
