/*
 * Tests XmlParser's tag lookups and XmlParser2's reading of the status envelope, using small XML
 * strings. parse turns a string into a DOM Document through parse2, and both tests take their root
 * element from it.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlParserTest {
    private static Document parse(String xml) {
        return XmlParser.INSTANCE.parse2(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void missingTagGivesTheDefault() {
        Element root = parse("<AD_response><AD_titolo>Promo</AD_titolo></AD_response>").getDocumentElement();
        assertEquals("Promo", XmlParser.INSTANCE.getText(root, "AD_titolo"));
        assertEquals("", XmlParser.INSTANCE.getText(root, "AD_codice"));
        assertEquals("-", XmlParser.INSTANCE.getTextOrDefault(root, "AD_codice", "-"));
        // getTagValue is called through Kotlin's Java bridge for default arguments, with a bit
        // mask and a trailing null; an absent tag gives the empty string.
        assertEquals("", XmlParser.getTagValue$default(XmlParser.INSTANCE, root, "AD_codice", null, 2, null));
    }

    @Test
    public void envelopeGivesTheStatus() {
        // A non-zero AD_APP_status (3 here, with host status 0) makes a failure whose message is
        // the AD_APP_message text.
        Result<String> error = new XmlParser2<>(parse("<AD_response><AD_HOST_status>0</AD_HOST_status>"
                + "<AD_APP_status>3</AD_APP_status><AD_APP_message>Password errata</AD_APP_message></AD_response>"),
                root -> XmlParser.INSTANCE.getText(root, "AD_titolo"));
        assertFalse(error.isSuccess());
        assertEquals("Password errata", ((Status.Failure) error.getStatus()).getMessage());

        // With both statuses 0, the mapper runs on the root, so the value is the AD_titolo text.
        Result<String> ok = new XmlParser2<>(parse("<AD_response><AD_HOST_status>0</AD_HOST_status>"
                + "<AD_APP_status>0</AD_APP_status><AD_titolo>Promo</AD_titolo></AD_response>"),
                root -> XmlParser.INSTANCE.getText(root, "AD_titolo"));
        assertTrue(ok.isSuccess());
        assertEquals("Promo", ok.getValue());
    }
}
