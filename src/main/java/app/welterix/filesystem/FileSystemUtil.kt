package app.welterix.filesystem

/**
 * Convenience method to shorten the name of the file system we use to interact with disk
 *
 * @return a singleton configured to work with disk
 */
fun WelterixFS(): FileSystem = FileSystem.instance
