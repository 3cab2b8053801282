/*
 * Provides string helpers for data URLs, base64 decoding and resource names.
 */
package app.welterix.codegen.util

import com.google.common.base.CaseFormat
import java.util.Base64
import java.util.regex.Pattern

/**
 * The whole string must match, so in "data:image/png;base64,<payload>" group 1 is the media type
 * and group 3 the payload; data URLs that are not base64 give null.
 */
const val dataUriBase64Regex = """data:([a-zA-Z]*/[a-zA-Z+]*);(base64),([^"]*)"""

fun String.dataUrlMediaType(): String? {
    val pattern = Pattern.compile(dataUriBase64Regex)
    val matcher = pattern.matcher(this)
    if (matcher.matches()) {
        return matcher.toMatchResult().group(1)
    }
    return null
}

fun String.dataUrlBase64(): String? {
    val pattern = Pattern.compile(dataUriBase64Regex)
    val matcher = pattern.matcher(this)
    if (matcher.matches()) {
        return matcher.toMatchResult().group(3)
    }
    return null
}

fun String.base64DecodeString(): String? {
    return base64Decode()?.let { String(it) }
}

fun String.base64Decode(): ByteArray? {
    return try {
        // The MIME decoder skips line breaks, and malformed input returns null instead of
        // throwing.
        Base64.getMimeDecoder().decode(this)
    } catch (_: Exception) {
        null
    }
}

const val invalidResourceChars = "[^0-9a-z_]+"

/**
 * Splits on capitals, turns spaces into underscores and drops everything outside 0-9a-z_:
 * "BodyText" gives "body_text", and "Title-1" gives "title1".
 */
fun String.toValidResourceName(): String {
    return CaseFormat.UPPER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, this)
        .replace(" ", "_")
        .replace(invalidResourceChars.toRegex(), "")
}
