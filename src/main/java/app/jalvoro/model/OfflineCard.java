package app.jalvoro.model;

/**
 * The copy of a card kept in the "offline_data" file for the card screen without a connection:
 * serialize() writes one field a line, addLine() reads them back in the same order.
 */
public class OfflineCard {
    private String cardId = "";
    private float saldoP;
    private int saldoR;
    private String dataLastR = "";
    private String dataLastP = "";
    private String tipo = "";
    // pref_cardretro: "S" for a virtual card (set together with pref_clientevirtuale)
    private String cardRetro = "";
    private String urlF = "";
    private String urlR = "";
    /**
     * Counts the lines addLine has consumed; this count picks the field that the next line fills.
     */
    private int lines;

    public OfflineCard() {
    }

    public OfflineCard(String cardId, float saldoP, int saldoR, String dataLastR, String dataLastP,
                       String tipo, String cardRetro, String urlF, String urlR) {
        this.cardId = cardId;
        this.saldoP = saldoP;
        this.saldoR = saldoR;
        this.dataLastR = dataLastR;
        this.dataLastP = dataLastP;
        this.tipo = tipo;
        this.cardRetro = cardRetro;
        this.urlF = urlF;
        this.urlR = urlR;
    }

    /**
     * A field must not contain a newline. Each field is one line, and a newline inside one would
     * shift every later field when the file is read back.
     */
    public String serialize() {
        return cardId + "\n" + saldoP + "\n" + saldoR + "\n" + dataLastR + "\n" + dataLastP + "\n"
                + tipo + "\n" + cardRetro + "\n" + urlF + "\n" + urlR + "\n";
    }

    // Fills the next field from one line of serialize()'s output.
    public void addLine(String line) {
        switch (lines++) {
            case 0: cardId = line; break;
            // A line that is not a number throws NumberFormatException. The value is written by
            // Float's toString, e.g. "12.5".
            case 1: saldoP = Float.parseFloat(line); break;
            case 2: saldoR = Integer.parseInt(line); break;
            case 3: dataLastR = line; break;
            case 4: dataLastP = line; break;
            case 5: tipo = line; break;
            case 6: cardRetro = line; break;
            case 7: urlF = line; break;
            case 8: urlR = line; break;
            // Lines after the ninth are ignored.
            default: break;
        }
    }

    public String getCardId() {
        return cardId;
    }

    public String getVirtualFlag() {
        return cardRetro;
    }
}
