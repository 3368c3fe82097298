/*
 * Parcelable, index-based list of form items. Each item is itself parcelable and exposes display
 * strings such as the hint, caption, unit and size, plus a value that setValue can replace.
 */
package app.jalvoro.model;

import android.os.Parcelable;

public interface ItemList extends Parcelable
{
    Item get(int index);

    int size();

    public interface Item extends Parcelable {

        boolean isMultiline();

        boolean isReadOnly();

        String getHint();

        String getSuffix();

        String getPlaceholder();

        String getIcon();

        String getParam05();

        String getDetail();

        String getCode();

        String getValue();

        boolean setValue(String value);

        String getExtra();

        String getInputType();

        String getTextType();

        String getCaption();

        String getUnit();

        String getSize();

        String getId();
    }
}
