/*
 * Applies the same paging pattern as the contact form list to InputField entries, exposed through
 * ActionList under a root tag that the caller supplies. parseItem keeps only fields whose hasHelp
 * is true, and section changes add a row built by InputField.fromElement. fetchNextBlock appends
 * an InputField.createEmpty entry. onFirstBlock removes the last entry when isHidden reports true,
 * and otherwise logs an error code. Unlike the contact form list, it has no Parcel support.
 */
package app.jalvoro.model;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

import app.api.PagedXmlResponse;
import app.api.XmlParser;
import app.util.CrashLog;
import it.nbf.jalvoro.view.BaseActivity;

public class DataOraList extends PagedXmlResponse implements ActionList {
    public DataOraList(BaseActivity activity, String tag) {
        super(activity, tag);
    }

    @Override
    protected void parseItem(XmlParser xmlParser, Element element) {
        InputField td = new InputField(getView(), xmlParser, element);
        // Entries for which hasHelp is false are discarded.
        if (td.hasHelp()) {
            getItems().add(td);
        }
    }

    @Override
    protected void onSectionChanged(XmlParser xmlParser, Element element) {
        // Section rows are appended without the hasHelp filter.
        getItems().add(InputField.fromElement(xmlParser, element));
    }

    @Override
    protected List createItems() {
        return (List) new LinkedList<InputField>();
    }

    @Override
    protected boolean isNewSection() {
        return true;
    }

    @Override
    protected void onFirstBlock() {
        // Removes the trailing placeholder item, if present
        int loc = getItems().size() - 1;
        InputField item = (InputField) getItems().get(loc);
        // The list must not be empty, because get(-1) throws. The last entry is removed only when
        // isHidden is true.
        if (item.isHidden()) {
            getItems().remove(loc);
        } else {
            CrashLog.error("DataOraClass", "100");
        }
    }

    @Override
    public ActionList.Action get(int i) {
        return (ActionList.Action) getItems().get(i);
    }

    @Override
    protected void fetchNextBlock() {
        // This marker entry is what onFirstBlock later checks with isHidden.
        getItems().add(InputField.createEmpty(getView()));
    }

    @Override
    public int size() {
        return getItems().size();
    }
}
