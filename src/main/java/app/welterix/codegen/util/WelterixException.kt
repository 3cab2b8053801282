/*
 * Exception that carries only a message, with no cause attached.
 */
package app.welterix.codegen.util

class WelterixException(message: String): Exception(message)
