/*
 * px is the only unit, and VMLDimension.dp's when needs a new branch for any unit added here.
 */
package app.welterix.codegen.util

enum class VMLUnit {
    px
}
