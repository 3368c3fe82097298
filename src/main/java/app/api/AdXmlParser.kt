package app.api

import java.util.Collections
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node

// Builds one item per "AD_item" child of the first element with the given tag.
class AdXmlParser<T>(doc: Document, tag: String, factory: (Element) -> T) : XmlParser2<List<T>>(doc, {
    Collections.unmodifiableList(mutableListOf<T>().also { list ->
        it.getElementsByTagName(tag).item(0)?.also {
            val children = it.childNodes
            // A missing child list counts as zero children, so the result is an empty list.
            for (i in 0 until (children?.length ?: 0))
                children!!.item(i).also {
                    // Only direct element children named "AD_item" are read; text nodes and deeper
                    // descendants are skipped.
                    if (it.nodeType == Node.ELEMENT_NODE && it.nodeName == "AD_item")
                        list += factory(it as Element)
                }
        }
    })
})
