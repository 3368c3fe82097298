/*
 * Paged response for the AD_ArrayOf_helplist array that turns each item element into a HelpItem,
 * whose constructor also caches its image. The section, first-block and next-block hooks do
 * nothing and isNewSection returns false, so only parseItem adds entries to the LinkedList.
 */
package app.jalvoro.model;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

import app.api.PagedXmlResponse;
import app.api.XmlParser;
import it.nbf.jalvoro.view.BaseActivity;

public class HelpListResponse extends PagedXmlResponse {

    public HelpListResponse(BaseActivity view) {
        super(view, "AD_ArrayOf_helplist");
    }

    @Override
    protected void parseItem(XmlParser parser, Element elemListItem) {
        getItems().add(new HelpItem(getView(), parser, elemListItem));
    }

    @Override
    protected void onSectionChanged(XmlParser parser, Element element) {

    }

    @Override
    protected void onFirstBlock() {

    }

    @Override
    protected List createItems() {
        return new LinkedList();
    }

    @Override
    protected boolean isNewSection() {
        return false;
    }

    @Override
    protected void fetchNextBlock() {

    }
}
