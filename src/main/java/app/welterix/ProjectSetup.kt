/*
 * Project directory paths; the resources path defaults to the res subfolder of rootDir.
 */
package app.welterix

data class ProjectSetup(
    val rootDir: String,
    val resDir: String = "$rootDir/res",
)
