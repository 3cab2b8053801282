/*
 * Reads directories from JVM system properties; tempDir strips trailing slashes so joins keep
 * single separators.
 */
package app.welterix.filesystem

object SystemUtil {
    fun currentDir(): String {
        return System.getProperty("user.dir")
    }

    fun userHomeDir(): String {
        return System.getProperty("user.home")
    }

    fun tempDir(): String {
        return System.getProperty("java.io.tmpdir").dropLastWhile { it == '/' }
    }
}
