/*
 * Help entry built from one list item element: it reads the title, image URL and scope, and starts
 * caching the image during construction. The cache name is the text after the last slash, so
 * images/help/a.png is cached as a.png, and a value without a slash keeps its whole text as the
 * name.
 */
package app.jalvoro.model;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.util.ImageUtility;
import it.nbf.jalvoro.view.BaseActivity;

public class HelpItem {
    private final String title;
    private final String image;
    private final String scope;

    public HelpItem(BaseActivity view, XmlParser parser, Element listItemElement) {
        title = parser.getText(listItemElement, "AD_titolo");
        image = parser.getText(listItemElement, "AD_immagine");
        scope = parser.getText(listItemElement, "AD_ambito");


        // cache the image under the last path segment of its URL
        ImageUtility.cacheRemoteImage(view, image, image.substring(image.lastIndexOf('/') + 1));
    }

    public String getImage() {
        return image;
    }
}
