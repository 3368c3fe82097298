/*
 * Holds one coupon's values read from an XML element, with each AD_COUP_ tag copied into its own
 * string field by parseApplicationData. Most getters return one field unchanged. getFullInfo joins
 * company name, address line, phone, email and url into a multi-line block, skipping empty parts.
 * getAddressLine builds the city, province and street text that getFullInfo embeds.
 */
package app.jalvoro.model;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.api.XmlResponse;
import it.nbf.jalvoro.view.BaseActivity;

public class Coupon extends XmlResponse {
    /**
     * code alone starts as null, while every other field starts as "" until parseApplicationData
     * runs.
     */
    private String code;
    private String title = "";
    private String subtitle = "";
    private String barcode = "";
    private String type = "";
    private String priceFull = "";
    private String priceDiscounted = "";
    private String advertising = "";
    private String discountPercent = "";
    private String description = "";
    private String pickupMode = "";
    private String useMode = "";
    private String conditions = "";
    private String pdv = "";
    private String category = "";
    private String issue = "";
    private String companyName = "";
    private String address = "";
    private String zip = "";
    private String city = "";
    private String province = "";
    private String phone = "";
    private String fax = "";
    private String email = "";
    private String url = "";
    private String pickupFrom = "";
    private String pickupTo = "";
    private String useFrom = "";
    private String useTo = "";
    private String useType = "";
    private String useDays = "";
    private String status = "";
    private String image = "";
    private String useDaysCount = "";

    @Override
    protected void parseApplicationData(XmlParser parser, Element element) {
        // Each call overwrites every field. Whether the "" defaults survive a missing tag depends
        // on what getText returns. The equals("") calls in getFullInfo and getAddressLine need
        // these fields to be non-null.
        code = parser.getText(element, "AD_COUP_codice");
        title = parser.getText(element, "AD_COUP_titolo");
        subtitle = parser.getText(element, "AD_COUP_sottotitolo");
        barcode = parser.getText(element, "AD_COUP_barcode");
        type = parser.getText(element, "AD_COUP_tipo");
        priceFull = parser.getText(element, "AD_COUP_prezzointero");
        priceDiscounted = parser.getText(element, "AD_COUP_prezzoscontato");
        advertising = parser.getText(element, "AD_COUP_pubblicita");
        discountPercent = parser.getText(element, "AD_COUP_percsconto");
        description = parser.getText(element, "AD_COUP_descr");
        pickupMode = parser.getText(element, "AD_COUP_modalitaritiro");
        useMode = parser.getText(element, "AD_COUP_modalitautilizzo");
        conditions = parser.getText(element, "AD_COUP_condizioni");
        pdv = parser.getText(element, "AD_COUP_pdv");
        category = parser.getText(element, "AD_COUP_categoria");
        issue = parser.getText(element, "AD_COUP_emissione");
        companyName = parser.getText(element, "AD_COUP_ragsoc");
        address = parser.getText(element, "AD_COUP_indirizzo");
        zip = parser.getText(element, "AD_COUP_cap");
        city = parser.getText(element, "AD_COUP_citta");
        province = parser.getText(element, "AD_COUP_prov");
        phone = parser.getText(element, "AD_COUP_tel");
        fax = parser.getText(element, "AD_COUP_fax");
        email = parser.getText(element, "AD_COUP_email");
        url = parser.getText(element, "AD_COUP_url");
        pickupFrom = parser.getText(element, "AD_COUP_validitaritirodal");
        pickupTo = parser.getText(element, "AD_COUP_validitaritiroal");
        useFrom = parser.getText(element, "AD_COUP_validitautilizzodal");
        useTo = parser.getText(element, "AD_COUP_validitautilizzoal");
        useType = parser.getText(element, "AD_COUP_validitautilizzotipo");
        useDays = parser.getText(element, "AD_COUP_validitautilizzogiorni");
        status = parser.getText(element, "AD_COUP_statocoupon");
        image = parser.getText(element, "AD_COUP_immagine");
        useDaysCount = parser.getText(element, "AD_COUP_giorniutilizzo");
    }

    public Coupon(BaseActivity activity) {
        super(activity);
    }

    public String getConditions() {
        return conditions;
    }

    public String getFullInfo() {
        String fullInfo = "";
        // Each present part ends with a newline, so the result is "" when all five parts are empty
        // and otherwise ends with "\n". Example: companyName "Shop", phone "123" and the rest
        // empty gives "Shop\n123\n".
        fullInfo = fullInfo + (companyName.equals("") ? "" : companyName + "\n");
        // getAddressLine is evaluated twice here, once for the emptiness test and once for the
        // text.
        fullInfo = fullInfo + (getAddressLine().equals("") ? "" : getAddressLine() + "\n");
        fullInfo = fullInfo + (phone.equals("") ? "" : phone + "\n");
        fullInfo = fullInfo + (email.equals("") ? "" : email + "\n");
        return fullInfo + (url.equals("") ? "" : url + "\n");
    }

    public String getDescription() {
        return description;
    }

    public String getIssue() {
        return issue;
    }

    public String getUseDaysCount() {
        return useDaysCount;
    }

    public String getAddressLine() {
        String fullInfo = "";
        // Example: city "Roma", province "RM" and address "Via X 1" give "Roma " + "(RM) " + " -
        // Via X 1" = "Roma (RM)  - Via X 1", with two spaces before the dash. An address alone
        // gives " - Via X 1", and all three empty give "".
        fullInfo = fullInfo + (city.equals("") ? "" : city + " ");
        fullInfo = fullInfo + (province.equals("") ? "" : "(" + province + ") ");
        // When address is empty, the empty address itself is appended, which adds nothing.
        return fullInfo + (address.equals("") ? address : " - " + address);
    }

    public String getPickupMode() {
        return pickupMode;
    }

    public String getUseMode() {
        return useMode;
    }

    public String getCategory() {
        return category;
    }
}
