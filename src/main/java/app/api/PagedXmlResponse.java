package app.api;

import android.os.Parcel;

import it.nbf.jalvoro.view.BaseActivity;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A reply carrying a list: the AD_item children of its array element (e.g. AD_ArrayOf_loginlist),
 * grouped into sections by AD_sezcodice.
 */
public abstract class PagedXmlResponse extends XmlResponse {

    private final String arrayTag;
    private List items;

    public PagedXmlResponse(BaseActivity view, String arrayTag) {
        super(view);
        this.arrayTag = arrayTag;
        // createItems is an overridden call made from this constructor. It runs before the
        // subclass's own fields are set, so it must not read them.
        this.items = createItems();
    }

    /**
     * The items are not parcelled here: subclasses that keep them read them after this.
     */
    protected PagedXmlResponse(Parcel in) {
        super(in);
        // This reads in the order writeToParcel writes: the superclass state, then arrayTag.
        this.arrayTag = in.readString();
        this.items = createItems();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(arrayTag);
    }

    /**
     * The reply is one block: fetchNextBlock marks it, onFirstBlock takes the mark off, then
     * each AD_item is read, onSectionChanged first when isNewSection and AD_sezcodice changes.
     */
    @Override
    protected void parseApplicationData(XmlParser xml, Element root) {
        fetchNextBlock();
        onFirstBlock();
        Node array = root.getElementsByTagName(arrayTag).item(0);
        // Only the first element with arrayTag is read. If none exists, the two block callbacks
        // have still run and no item is parsed.
        if (array == null) return;
        NodeList children = array.getChildNodes();
        String section = null;
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE || !node.getNodeName().equals("AD_item")) continue;
            Element item = (Element) node;
            String code = xml.getText(item, "AD_sezcodice");
            // section starts null, so the first item reaching this check always opens a section
            // when isNewSection is true.
            if (isNewSection() && !code.equals(section)) {
                section = code;
                onSectionChanged(xml, item);
            }
            parseItem(xml, item);
        }
    }

    protected abstract List createItems();

    protected abstract void parseItem(XmlParser xml, Element item);

    protected abstract void onSectionChanged(XmlParser xml, Element item);

    protected abstract boolean isNewSection();

    protected abstract void fetchNextBlock();

    protected abstract void onFirstBlock();

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public void attach(BaseActivity view) {
        setView(view);
    }
}
