/*
 * Lists the mime type strings that the image generator accepts; it rejects any other type.
 */
package app.welterix.codegen.image

enum class MediaType(val type: String) {
  IMG_SVG_XML("image/svg+xml"),
  IMG_PNG("image/png"),
}
