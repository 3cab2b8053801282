/*
 * Holds the name prefix that the color and image generators put before every resource name.
 */
package app.welterix.codegen

object AssetUtil {
  const val resource_prefix = "welterix_"
}
