package app.api

import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element

/**
 * Reads server replies: `<AD_response>` with the envelope (AD_HOST_status, AD_APP_status, "0" = ok,
 * AD_HOST_message, AD_APP_message, AD_dbname, AD_hosts) and the operation's AD_ fields.
 */
object XmlParser {
    /** Java callers that reach the parser as `XmlParser.Companion` */
    @JvmField
    val Companion: XmlParser = this

    /**
     * Builds a fresh default factory for each call and parses the whole stream; a malformed reply
     * throws instead of giving a partial document.
     */
    fun parse2(stream: InputStream): Document =
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)

    /** Text of the first [tag] element under [element], "" when there is none. */
    fun getText(element: Element, tag: String): String = getTextOrDefault(element, tag, "")

    /**
     * Same as getText: the empty string is the default.
     */
    fun getTextOrDefault(element: Element, tag: String): String = getTextOrDefault(element, tag, "")

    /** Text of the first [tag] element under [element], [default] when there is none. */
    fun getTextOrDefault(element: Element, tag: String, default: String): String =
        element.getElementsByTagName(tag).item(0)?.textContent ?: default

    /**
     * The default-argument forms Java callers use: mask bit 2 means no default was given ("").
     * Written out because javac can't call the synthetic ones Kotlin generates.
     */
    @JvmStatic
    fun `getTextOrDefault$default`(parser: XmlParser, element: Element, tag: String, default: String?, mask: Int, marker: Any?): String =
        parser.getTextOrDefault(element, tag, if (mask and 2 != 0) "" else default!!)

    /**
     * Same contract as the getTextOrDefault form above, under the other name.
     */
    @JvmStatic
    fun `getTagValue$default`(parser: XmlParser, element: Element, tag: String, default: String?, mask: Int, marker: Any?): String =
        `getTextOrDefault$default`(parser, element, tag, default, mask, marker)

    fun getDbName(root: Element): String = getText(root, "AD_dbname")

    fun getHostsUrl(root: Element): String = getText(root, "AD_hosts")

    /** The envelope's status: host first, then application; a failure carries its message. */
    fun getStatus(root: Element): Status = when {
        // The host status is checked first, so its message wins even when the application status
        // is also non-zero. A missing status tag reads as "", which is not "0", so it counts as a
        // failure.
        getText(root, "AD_HOST_status") != "0" -> Status.Failure(getText(root, "AD_HOST_message"))
        getText(root, "AD_APP_status") != "0" -> Status.Failure(getText(root, "AD_APP_message"))
        else -> Status.Success
    }
}
