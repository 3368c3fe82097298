/*
 * Carries the configuration and the user input for one prize request between screens, as a
 * Parcelable. The BookingForm constructor decodes pipe-separated parameter strings into labels,
 * tag codes, the shipping type and the email flag. The Activity-only constructor is the fallback
 * that fromIntent uses when the intent holds no extra. setPremio must run before any method that
 * reads the prize. Those methods build either a home-delivery form or an email form, and their
 * item keys are the same keys loadAddress reads back to assemble the raw and summary address
 * strings. Getters fall back to string resources whenever a configured label is empty.
 */
package app.premi;

import app.jalvoro.model.BookingForm;
import app.jalvoro.model.ItemListParcel;
import app.jalvoro.model.ItemList;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import app.booking.PrizeXml;

import app.util.CrashLog;
import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PremiParam implements Parcelable {

    private String code;
    private String infoMessage;
    private String label = "";
    private String shippingPrefix;
    private String premioTitle;
    private String noteTitle;
    private String insertNoteLabel;
    private String notesHint;
    private String notesLabel;
    private String noteName;
    private String noteNameSaved;
    private String addressHint;
    private String emailHint;
    /**
     * Tag codes and their display names are split from two separate parameters; when no codes are
     * given, codes becomes {"03"} and codeLabels becomes {""}.
     */
    private String[] codes;
    private String[] codeLabels;
    private String shippingType;
    /**
     * Read back through isEmailRequired; it is true unless the second field of param05 equals "N",
     * ignoring case.
     */
    private boolean enabled;
    /**
     * A snapshot of Utility.formatClientBalanceWithCurrency taken at construction;
     * hasFingerprintChanged compares a fresh value against it.
     */
    private String fingerprint;
    private String note;
    private String email;
    private PrizeXml premio;
    private String extra;
    private String addressSummary;
    private String addressRaw;
    private String emailRaw;

    /**
     * Intent extra key under which fromIntent looks for a parcelled instance.
     */
    public static String PREMI_PARAM_KEY = "PREMI_PARAM";
    public static String PREMI_RICHIESTA_KEY = "PREMI_ESITORICHIESTA";

    /**
     * Leaves premio, codes, codeLabels, shippingPrefix, both hints and the address strings null,
     * so until more state is set only the getters backed by empty strings can be used.
     */
    public PremiParam(Activity activity) {
        this.code = "";
        this.infoMessage = "";
        this.label = "";
        this.premioTitle = "";
        this.noteTitle = "";
        this.insertNoteLabel = "";
        this.notesHint = "";
        this.notesLabel = "";
        this.noteName = "";
        this.noteNameSaved = "";
        this.shippingType = "";
        this.enabled = true;
        this.note = "";
        this.fingerprint = Utility.formatClientBalanceWithCurrency(activity);
    }

    public PremiParam(BookingForm rich, Activity activity) {

        // Any exception while parsing is logged and swallowed, so every field after the failing
        // step keeps its default: null for most fields, an empty string for label.
        try {
            this.code = rich.getSubtitle();
            // Separatore: "|"

            String param02 = rich.getParam02();

            String tokens[] = Utility.splitPadded(param02, "\\|", 9);
            // Campi:
            // 1 - Titolo della nota.
            // 2 - Etichetta per l'inserimento della nota.
            // 3 - Titolo delle note.
            // 4 - Etichetta delle note.
            // 5 - Nome note.
            // 6 - Label dell'indirizzo di spedizione.
            // 7 - Messaggio di informazione prima dell'inserimento dell'indirizzo.
            // 8 - Testo di intro all'indirizzo di spedizione.
            this.premioTitle = "";
            this.noteTitle = tokens[1];
            this.insertNoteLabel = tokens[2];
            this.notesHint = tokens[3];
            this.notesLabel = tokens[4];
            this.noteName = tokens[5];
            this.emailHint = activity.getString(R.string.premio_indirizzoEmail);
            this.addressHint = activity.getString(R.string.premio_indirizzoSpedizione);
            this.label = tokens[6];
            this.infoMessage = tokens[7];
            this.shippingPrefix = tokens[8];
            // An empty eighth field falls back to the shipping-address resource followed by a
            // colon, so a resource text T becomes "T:".
            if (this.shippingPrefix.equals(""))
                this.shippingPrefix = activity.getString(R.string.premio_indirizzoSpedizione)+":";
            // Keeps a second copy of the configured note name alongside noteName.
            this.noteNameSaved = this.noteName;

            // Lista dei TAG; se vuota si usa di default "03".
            tokens = Utility.splitPadded(rich.getParam04(), "\\|", 0);
            this.codes = tokens;

            // Nomi dei TAG.
            tokens = Utility.splitPadded(rich.getParam03(), "\\|", 0);
            this.codeLabels = tokens;

            // Only the code count decides the fallback, so when param04 yields no tokens, any
            // labels split from param03 are dropped too, and the result is codes {"03"} and labels
            // {""}.
            if (this.codes.length == 0){
                this.codes = new String[] {"03"};
                this.codeLabels = new String[] {""};
            }

            // Formato: tipo|flag (N disattiva il flag).
            // Tipi ammessi: 01, 02, 03 (default).

            String params05[] = Utility.splitPadded(rich.getParam05(), "\\|", 2);
            // Unknown types collapse to "03"; for example, param05 "05|N" gives shippingType "03"
            // and enabled false.
            this.shippingType = normalizeType(params05[0]);
            this.enabled = !params05[1].equalsIgnoreCase("N");
            this.note = "";

            this.fingerprint = Utility.formatClientBalanceWithCurrency(activity);

        } catch (Exception e) {
            CrashLog.error("PremiParamClass", "1-", e);
        }
    }

    /**
     * Prefers the instance parcelled into the launching intent; without one it builds a default
     * from the activity, and that default has no prize set.
     */
    public static PremiParam fromIntent(Activity activity) {
        PremiParam ret = activity.getIntent().getParcelableExtra(PremiParam.PREMI_PARAM_KEY);
        if (ret==null)
            ret = new PremiParam(activity);
        return ret;
    }

    /**
     * Keeps "01", "02" and "03" unchanged; every other value, including an empty string, maps to
     * "03".
     */
    private static String normalizeType(String code) {
        switch (code) {
            case "01", "02", "03" -> { return code; }
            default -> { return "03"; }
        }
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in only one of the two methods shifts every later value.
     */
    protected PremiParam(Parcel in) {
        this.infoMessage = in.readString();
        this.shippingPrefix = in.readString();
        this.label = in.readString();
        this.code = in.readString();
        this.premioTitle = in.readString();
        this.noteTitle = in.readString();
        this.insertNoteLabel = in.readString();
        this.notesHint = in.readString();
        this.notesLabel = in.readString();
        this.noteName = in.readString();
        this.noteNameSaved = in.readString();
        this.shippingType = in.readString();
        this.codes = in.createStringArray();
        this.codeLabels = in.createStringArray();
        this.enabled = in.readByte() != 0;
        this.fingerprint = in.readString();
        this.note = in.readString();
        // Reads premio with PrizeXml's class loader so the nested Parcelable can be recreated.
        this.premio = in.readParcelable(PrizeXml.class.getClassLoader());
        this.extra = in.readString();
        this.addressSummary = in.readString();
        this.addressRaw = in.readString();
        this.emailRaw = in.readString();
        this.addressHint = in.readString();
        this.emailHint = in.readString();
    }

    /**
     * Required by the Parcelable contract; the system uses it to rebuild instances from a Parcel,
     * for example when fromIntent reads the extra.
     */
    public static final Creator<PremiParam> CREATOR = new Creator<PremiParam>() {
        @Override
        public PremiParam createFromParcel(Parcel in) {
            return new PremiParam(in);
        }

        @Override
        public PremiParam[] newArray(int size) {
            return new PremiParam[size];
        }
    };

    public String getEsitoTitle(BaseHeaderActivity context) {
        return context.getResources().getString(R.string.title_esito);
    }

    public String getNoteTitle(BaseHeaderActivity context) {
        if (this.noteTitle.equals(""))
            return context.getResources().getString(R.string.title_note);
        else return this.noteTitle;

    }

    /**
     * Falls back on notesHint (field 3 of param02), not on notesLabel, and uses the same title
     * resource as getNoteTitle when that field is empty.
     */
    public String getNotesTitle(BaseHeaderActivity context) {
        if (this.notesHint.equals(""))
            return context.getResources().getString(R.string.title_note);
        else return this.notesHint;

    }

    public String getInsertNoteLabel(BaseHeaderActivity context) {
        if (this.insertNoteLabel.equals(""))
            return context.getResources().getString(R.string.lbl_inseriscinote);
        else return this.insertNoteLabel;

    }

    public String getRiepilogoTitle(BaseHeaderActivity context) {
        return context.getResources().getString(R.string.title_riepilogo);
    }

    public String getCode() {
        return code;
    }
    public String getShippingPrefix() { return shippingPrefix; }

    /**
     * Appends ": " to the configured note name or, when that is empty, to the note label resource;
     * for example, a note name "Taglia" gives "Taglia: ".
     */
    public String getNotePrefix(BaseHeaderActivity context) {
        if (this.noteName.equals("")) {
            return context.getResources().getString(R.string.lbl_note) + ": ";

        } else
            return this.noteName+": ";

    }

    public String getNotesLabel(BaseHeaderActivity context) {
        if (this.notesLabel.equals("")) {
            return context.getResources().getString(R.string.lbl_note);

        } else
            return this.notesLabel;

    }

    public String getShippingType() {
        return shippingType;
    }

    public String getEmailRaw() {
        return emailRaw;
    }

    /**
     * Requires setPremio to have run; compares the prize's delivery method with "domicilio",
     * ignoring case.
     */
    public boolean isDomicilio() {
        return premio.getDeliveryMethod().equalsIgnoreCase("domicilio");
    }

    /**
     * Recomputes the value and reports any difference in the string as a change; it does not
     * update the stored snapshot.
     */
    public boolean hasFingerprintChanged(Activity activity) {
        String fp = Utility.formatClientBalanceWithCurrency(activity);
        if (fp.equals(this.fingerprint))
            return false;
        return true;
    }

    public String[] getCodes() {
        return codes;
    }

    public boolean isEmailRequired() {
        return enabled;
    }


    /**
     * Expects a raw list of Utility.KeyValue entries, keyed like the items from buildDomicilioForm
     * and buildEmailForm. A null list leaves addressRaw, emailRaw and addressSummary as empty
     * strings.
     */
    public void loadAddress(BaseHeaderActivity context, List address) {
        addressRaw = "";
        String destinatario;
        String presso;
        String indirizzo;
        String cap;
        String citta;
        String prov;
        String nazione;
        String tel;
        String note;

        emailRaw = "";
        addressSummary = "";

        if (address != null) {
            try {
                Map<String, String> massAllClear = new HashMap<>();
                // Copies the entries into a map, so with duplicate keys the last entry wins, and
                // keys that are absent read as null.
                for (Utility.KeyValue k : (List<Utility.KeyValue>) address) {
                    massAllClear.put(k.key, k.value);
                }

                destinatario = massAllClear.get("DOMICILIO_DESTINATARIO_KEY");
                presso = massAllClear.get("DOMICILIO_PRESSO_KEY");
                indirizzo = massAllClear.get("DOMICILIO_INDIRIZZO_KEY");
                cap = massAllClear.get("DOMICILIO_CAP_KEY");
                citta = massAllClear.get("DOMICILIO_CITTA_KEY");
                prov = massAllClear.get("DOMICILIO_PROV_KEY");
                nazione = massAllClear.get("DOMICILIO_NAZIONE_KEY");
                tel = massAllClear.get("DOMICILIO_TEL_KEY");
                note = massAllClear.get("DOMICILIO_NOTE_KEY");
                email = massAllClear.get("DOMICILIO_EMAIL_KEY");

                // Joins nine values with "|" in a fixed order, recipient first and shipping note
                // last; the nation and the phone appear only here, never in the summary.
                addressRaw = destinatario + "|" + presso + "|" + indirizzo + "|" + cap + "|" + citta + "|" + prov + "|" + nazione + "|" + tel + "|" + note;
                // Nine leading pipes put the email in the tenth pipe-separated slot and leave the
                // first nine slots empty.
                emailRaw = "|||||||||" + email;

                String rawLblPresso = context.getString(R.string.lbl_presso);
                String rawLblNoteSpedizione = context.getString(R.string.lbl_note_spedizione);
                // Empty parts are skipped together with their separators; for example, cap
                // "00100", citta "Roma" and prov "RM" yield "00100 Roma (RM)\n", while an empty
                // prov leaves "00100 Roma " with no line break.
                String summary = "";
                summary += destinatario.equals("") ? "" : destinatario + "\n";
                summary += presso.equals("") ? "" : rawLblPresso + " " + presso + "\n";
                summary += indirizzo.equals("") ? "" : indirizzo + "\n";
                summary += cap.equals("") ? "" : cap + " ";
                summary += citta.equals("") ? "" : citta + " ";
                summary += prov.equals("") ? "" : "(" + prov + ")\n";
                summary += note.equals("") ? "" : rawLblNoteSpedizione + ": " + note +" ";
                addressSummary = summary;
            } catch (Exception e) {
                CrashLog.error("PremiParamClass", "2-", e);
            }
        }
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * premio must not be null, because its description is read into premioTitle immediately.
     */
    public void setPremio(PrizeXml premio) {
        this.premio = premio;
        this.premioTitle = premio.getDesc();
    }

    public boolean isDefaultShippingType() {
        return getShippingType().equals("03");
    }

    /**
     * True only when the prize has no notes, can be requested and the email flag from param05 is
     * off.
     */
    public boolean needsEmail(PrizeXml premio) {
        if (premio.getNotes().equals(""))
            if (premio.canBeRequested())
                if (!isEmailRequired())
                    return true;

        return false;
    }

    public String[] getCodeLabels() {
        return codeLabels;
    }


    /**
     * True only when the prize has notes and can be requested.
     */
    public boolean isInfoRequired(PrizeXml premio) {
        if (!premio.getNotes().equals(""))
            if (premio.canBeRequested())
                return true;

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.infoMessage);
        dest.writeString(this.shippingPrefix);
        dest.writeString(this.label);
        dest.writeString(this.code);
        dest.writeString(this.premioTitle);
        dest.writeString(this.noteTitle);
        dest.writeString(this.insertNoteLabel);
        dest.writeString(this.notesHint);
        dest.writeString(this.notesLabel);
        dest.writeString(this.noteName);
        dest.writeString(this.noteNameSaved);
        dest.writeString(this.shippingType);
        dest.writeStringArray(this.codes);
        dest.writeStringArray(this.codeLabels);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeString(this.fingerprint);
        dest.writeString(this.note);
        dest.writeParcelable(this.premio, flags);
        dest.writeString(this.extra);
        dest.writeString(this.addressSummary);
        dest.writeString(this.addressRaw);
        dest.writeString(this.emailRaw);
        dest.writeString(this.addressHint);
        dest.writeString(this.emailHint);
    }

    public PrizeXml getPremio() {
        return premio;
    }

    /**
     * Requires setPremio first. Three hidden items carry the prize description, the points and the
     * note, followed by an optional paragraph and then the address fields. Items whose label ends
     * in " *" are marked with setSize(true); nation and phone are invisible but prefilled from the
     * client data.
     */
    public ItemList buildDomicilioForm(BaseHeaderActivity context) {
        List<ItemListParcel.ParcelableItem> list = new LinkedList<ItemListParcel.ParcelableItem>();

        ItemListParcel.ParcelableItem descrPremio = new ItemListParcel.ParcelableItem("descr_premio", premio.getDesc(), context.getString(R.string.lbl_premio)).setTextType("HIDDEN").setSize(false);
        list.add(descrPremio);
        // Uses the points alone when the contribution is blank and otherwise joins the two with "
        // + "; for example, points "500" and contribution "10" give "500 + 10".
        ItemListParcel.ParcelableItem puntiPremio = new ItemListParcel.ParcelableItem("punti_premio", premio.getContribution().isBlank() ? premio.getPoints() : premio.getPoints()+" + "+premio.getContribution(), context.getString(R.string.lbl_punti)).setTextType("HIDDEN").setSize(false);
        list.add(puntiPremio);
        ItemListParcel.ParcelableItem noteList = new ItemListParcel.ParcelableItem("note_premio", this.note, context.getString(R.string.title_note)).setTextType("HIDDEN").setSize(false);
        list.add(noteList);

        // The default message is stored back into infoMessage, so it persists into later calls and
        // into the parcel; the check below then skips the paragraph only if the resource itself is
        // blank.
        if (this.infoMessage.isBlank())
            this.infoMessage = context.getString(R.string.premio_inserisciIndirizzoSpedizione);

        if (!this.infoMessage.isBlank()) {
            ItemListParcel.ParcelableItem msg = new ItemListParcel.ParcelableItem("msg_domicilio_premio", "", "\n\n" + this.infoMessage + "\n").setInputType("PARAGRAPH").setSize(false);
            list.add(msg);
        }

        String lblDestinatario = context.getString(R.string.lbl_destinatario);
        // The DOMICILIO_* keys used here are the same keys that loadAddress reads back from the
        // submitted list.
        ItemListParcel.ParcelableItem destinatario = new ItemListParcel.ParcelableItem("DOMICILIO_DESTINATARIO_KEY", Utility.getClientDescription(context), lblDestinatario + " *").setSize(true).setDetail(lblDestinatario);
        list.add(destinatario);

        String lblPresso = context.getString(R.string.lbl_presso);
        ItemListParcel.ParcelableItem presso = new ItemListParcel.ParcelableItem("DOMICILIO_PRESSO_KEY", "", lblPresso).setSize(false);

        list.add(presso);

        String lblIndirizzo = context.getString(R.string.lbl_indirizzo);
        ItemListParcel.ParcelableItem indirizzo = new ItemListParcel.ParcelableItem("DOMICILIO_INDIRIZZO_KEY", Utility.getClientAddress(context), lblIndirizzo + " *").setSize(true).setDetail(lblIndirizzo);

        list.add(indirizzo);

        String lblCap = context.getString(R.string.lbl_cap);
        ItemListParcel.ParcelableItem cap = new ItemListParcel.ParcelableItem("DOMICILIO_CAP_KEY", Utility.getClientCap(context), lblCap + " *").setSize(true).setTextType("NUMBER").setDetail(lblCap);
        list.add(cap);

        String lblCitta = context.getString(R.string.lbl_citta);
        ItemListParcel.ParcelableItem citta = new ItemListParcel.ParcelableItem("DOMICILIO_CITTA_KEY", Utility.getClientCity(context), lblCitta + " *").setSize(true).setDetail(lblCitta);
        list.add(citta);

        String lblProv = context.getString(R.string.lbl_prov);
        ItemListParcel.ParcelableItem prov = new ItemListParcel.ParcelableItem("DOMICILIO_PROV_KEY", Utility.getClientProvince(context), lblProv + " *").setSize(true).setDetail(lblProv);
        list.add(prov);

        ItemListParcel.ParcelableItem nazione = new ItemListParcel.ParcelableItem("DOMICILIO_NAZIONE_KEY", Utility.getClientNation(context), "").setSize(false).setInputType("INVISIBLE");
        list.add(nazione);

        ItemListParcel.ParcelableItem tel = new ItemListParcel.ParcelableItem("DOMICILIO_TEL_KEY", Utility.getClientPhone(context), "").setSize(false).setInputType("INVISIBLE");
        list.add(tel);

        String lblNoteSpedizione = context.getString(R.string.lbl_note_spedizione);
        ItemListParcel.ParcelableItem note = new ItemListParcel.ParcelableItem("DOMICILIO_NOTE_KEY", "", lblNoteSpedizione).setSize(false).setTextType("TEXTAREA");
        list.add(note);

        return new ItemListParcel(list);
    }

    /**
     * Requires setPremio first. Emits the same hidden prize items as buildDomicilioForm, followed
     * by one email field keyed DOMICILIO_EMAIL_KEY, which is the key loadAddress stores into
     * email.
     */
    public ItemList buildEmailForm(BaseHeaderActivity context) {
        List<ItemListParcel.ParcelableItem> list = new LinkedList<ItemListParcel.ParcelableItem>();

        ItemListParcel.ParcelableItem descrPremio = new ItemListParcel.ParcelableItem("descr_premio", premio.getDesc(), context.getString(R.string.lbl_premio)).setTextType("HIDDEN").setSize(false);
        list.add(descrPremio);
        ItemListParcel.ParcelableItem puntiPremio = new ItemListParcel.ParcelableItem("punti_premio", premio.getContribution().isBlank() ? premio.getPoints() : premio.getPoints()+" + "+premio.getContribution(), context.getString(R.string.lbl_punti)).setTextType("HIDDEN").setSize(false);
        list.add(puntiPremio);
        ItemListParcel.ParcelableItem noteList = new ItemListParcel.ParcelableItem("note_premio", this.note, context.getString(R.string.title_note)).setTextType("HIDDEN").setSize(false);
        list.add(noteList);

        // Tests with equals("") rather than isBlank, so a message of only whitespace is kept as
        // is; when the message is empty, the default depends on the prize's delivery method, which
        // needs premio to be set.
        if (this.infoMessage.equals("")) {
            if (isDomicilio()) {
                this.infoMessage = context.getString(R.string.premio_inserisciIndirizzoSpedizione);
            } else {
                this.infoMessage = context.getString(R.string.premio_inserisciIndirizzoEmail);
            }
        }

        if (!this.infoMessage.equals("")) {
            ItemListParcel.ParcelableItem msg = new ItemListParcel.ParcelableItem("msg_domicilio_premio", "", "\n\n" + this.infoMessage + "\n").setInputType("PARAGRAPH").setSize(false);
            list.add(msg);
        }

            String lblEmail = context.getString(R.string.lbl_email);
            ItemListParcel.ParcelableItem email = new ItemListParcel.ParcelableItem("DOMICILIO_EMAIL_KEY", Utility.getClientEmail(context), lblEmail + " *").setInputType("INPUT").setTextType("EMAIL").setSize(true).setDetail(lblEmail);
            list.add(email);

        return new ItemListParcel(list);
    }

    public String getNote() {
        return note;
    }

    /**
     * A non-blank label overrides both hints; otherwise true selects the address hint and false
     * the email hint. Both hints are set only by the BookingForm constructor, so an instance built
     * any other way can return null here.
     */
    public String getAddressHint(boolean domicilio_email) {
        if (!this.label.isBlank())
            return this.label;
        else {
            String hint = domicilio_email ? this.addressHint : this.emailHint;
            return hint;
        }
    }

    public String getAddressSummary() {
        return addressSummary == null ? "" : addressSummary;
    }

    public String getAddressRaw() {
        return addressRaw;
    }

    public String getPremioTitle() {
        return premioTitle;
    }

    public String getNotePrefixed(BaseHeaderActivity context) {
        String ret = getNotePrefix(context);
        return ret;
    }

    /**
     * Logs code "501" and reports the prize as inactive when none has been set, instead of
     * throwing.
     */
    public boolean isPremioActive() {
        if (premio==null) {
            CrashLog.error("PremiParamClass", "501");
            return false;
        }

        return premio.canBeRequested();
    }
}
