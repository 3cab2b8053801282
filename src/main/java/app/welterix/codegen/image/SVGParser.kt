/*
 * Converts SVG text into Android vector drawable XML by writing it to a temp file that Svg2Vector
 * reads.
 */
package app.welterix.codegen.image

import app.welterix.WelterixLog

import com.android.ide.common.vectordrawable.Svg2Vector

import java.io.ByteArrayOutputStream
import java.io.File

class SVGParser {
    fun parse(svg: String, name: String = "temp"): String {
        // createTempFile needs a prefix of at least three characters, so shorter names are padded,
        // for example ab becomes ab_.
        val file = File.createTempFile(name.padEnd(3, '_'), ".svg")
        file.writeBytes(svg.toByteArray())
        val stream = ByteArrayOutputStream()


        val result = Svg2Vector.parseSvgToXml(file, stream)
        if(!result.isNullOrEmpty()) {
            WelterixLog.w("Svg uses unsupported features. Result might be inconsistent for svg named '${name}'.\n${result}")
        }

        val bytes = stream.toByteArray()
        return String(bytes)
    }
}
