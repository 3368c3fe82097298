package app.api

import org.w3c.dom.Document
import org.w3c.dom.Element

/**
 * The [Result] of a reply document: the status its envelope gives and the value [build] reads
 * from its root element.
 */
open class XmlParser2<out T>(doc: Document, build: (Element) -> T) :
    Result<T>(build(doc.documentElement), XmlParser.getStatus(doc.documentElement))
