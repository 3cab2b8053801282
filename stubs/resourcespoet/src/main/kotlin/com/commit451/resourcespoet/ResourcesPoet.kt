// Stand-in for ResourcesPoet (com.commit451:resourcespoet, not on Maven Central): builds the XML
// text of an Android <resources> file with the members that the Welterix generators call.
package com.commit451.resourcespoet

import java.io.StringWriter
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.w3c.dom.Element

class ResourcesPoet private constructor(private val indent: Boolean) {

    private val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
    private val resources = document.createElement("resources").also { document.appendChild(it) }

    fun addColor(name: String, color: String) = apply { add("color", name, color) }

    fun addString(name: String, value: String) = apply { add("string", name, value) }

    fun addStyle(name: String, parent: String?, items: List<StyleItem>) = apply {
        val style = add("style", name, null)
        parent?.let { style.setAttribute("parent", it) }
        items.forEach { style.appendChild(element("item", it.name, it.value)) }
    }

    fun build(): String {
        val transformer = TransformerFactory.newInstance().newTransformer()
        transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8")
        if (indent) {
            transformer.setOutputProperty(OutputKeys.INDENT, "yes")
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4")
        }
        val writer = StringWriter()
        transformer.transform(DOMSource(document), StreamResult(writer))
        return writer.toString()
    }

    private fun add(tag: String, name: String, value: String?): Element =
        element(tag, name, value).also { resources.appendChild(it) }

    private fun element(tag: String, name: String, value: String?): Element =
        document.createElement(tag).apply {
            setAttribute("name", name)
            value?.let { textContent = it }
        }

    companion object {
        fun create(indent: Boolean = true) = ResourcesPoet(indent)
    }
}

data class StyleItem(val name: String, val value: String)
