/*
 * Holds one catalog entry as an immutable value and presents it through the NewsItem accessors. It
 * is built either from explicit values or from an XML element whose child tags XmlParser reads as
 * text. Several accessors return differently named fields: the two titles become headline and
 * summary, the point count becomes priority, and the two param strings become link and image URL.
 */
package app.booking;

import app.api.XmlParser;
import app.jalvoro.model.ImageInfo;
import kotlin.jvm.internal.Intrinsics;
import org.w3c.dom.Element;

public final class CatalogItemXml implements NewsItem {
    private final String code;
    private final ImageInfo image;
    private final String titleItem;
    private final String titleList;
    private final String param01;
    private final String param02;
    private final int pointCount;

    /**
     * Every reference argument must be non-null or checkNotNullParameter throws; empty strings are
     * accepted, and pointCount takes any int, negatives included.
     */
    public CatalogItemXml(String code, ImageInfo image, String titleItem, String titleList, String param01, String param02, int pointCount) {
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(titleItem, "titleItem");
        Intrinsics.checkNotNullParameter(titleList, "titleList");
        Intrinsics.checkNotNullParameter(param01, "param01");
        Intrinsics.checkNotNullParameter(param02, "param02");
        this.code = code;
        this.image = image;
        this.titleItem = titleItem;
        this.titleList = titleList;
        this.param01 = param01;
        this.param02 = param02;
        this.pointCount = pointCount;
    }

    @Override
    public ImageInfo getImage() {
        return this.image;
    }

    @Override
    public String getHeadline() {
        return this.titleItem;
    }

    @Override
    public String getSummary() {
        return this.titleList;
    }

    @Override
    public int getPriority() {
        return this.pointCount;
    }

    @Override
    public String getIdentifier() {
        return this.code;
    }

    /**
     * The image URL comes from param02 while getLink below returns param01.
     */
    @Override
    public String getImageUrl() {
        return this.param02;
    }

    @Override
    public String getLink() {
        return this.param01;
    }

    /**
     * All seven values come from child tags; AD_numpdv goes through Integer.parseInt, so "12"
     * yields 12, while empty or non-numeric text throws NumberFormatException and no item is
     * built.
     */
    public CatalogItemXml(Element element) {
        this(XmlParser.INSTANCE.getText(element, "AD_codice"),
                new ImageInfo(XmlParser.INSTANCE.getText(element, "AD_icona")),
                XmlParser.INSTANCE.getText(element, "AD_titolo01"),
                XmlParser.INSTANCE.getText(element, "AD_titolo02"),
                XmlParser.INSTANCE.getText(element, "AD_param01"),
                XmlParser.INSTANCE.getText(element, "AD_param02"),
                Integer.parseInt(XmlParser.INSTANCE.getText(element, "AD_numpdv")));
    }
}
