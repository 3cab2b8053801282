/*
 * Thrown for rejected paths; it extends Throwable, so catch(Exception) misses it.
 */
package app.welterix.filesystem

class FileSystemError(message: String) : Throwable(message)
