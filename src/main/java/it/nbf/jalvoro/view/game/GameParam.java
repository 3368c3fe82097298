/*
 * Holds the configuration of one game, read from the pipe-separated param02 string of a
 * BookingForm, along with the play state that moves between the two activities: the code, the host
 * response and the status message. The constructor splits that string into positional fields and
 * fills empty ones from string resources. GameActivity reads the texts and flags and calls
 * isValidCode; after a play, applyResult stores the response and the object is put into the Intent
 * for EsitoGameActivity. writeToParcel and the Parcel constructor have to stay in the same field
 * order.
 */
package it.nbf.jalvoro.view.game;

import app.jalvoro.model.BookingForm;
import app.jalvoro.model.ImageAudioResponse;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CrashLog;
import app.util.Utility;

import it.nbf.jalvoro.R;
import it.nbf.jalvoro.view.BaseHeaderActivity;

public class GameParam implements Parcelable {

    public int[] getMinLengths() {
        return minLengths;
    }

    public int[] getMaxLengths() {
        return maxLengths;
    }

    public String getAltGameButtonText() {
        return altGameButtonText;
    }

    public String getSecondaryMessage() {
        return secondaryMessage;
    }

    public String getPlayButtonText() {
        return playButtonText;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getColorScheme() {
        return colorScheme;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public String getInvalidCodeMessage() {
        return invalidCodeMessage;
    }

    private final String invalidCodeMessage;

    private final String instructions;
    private final String scanPrompt;
    private final String orLabel;
    private final String manualEntryHint;
    private final String playButtonText;
    private final String colorScheme;

    private final String extraMessage;

    private final String secondaryMessage;
    private final String altGameButtonText;


    public String getDisplayMode() {
        return displayMode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getHeaderInfo() {
        return headerInfo;
    }

    private final String resultMessage;
    private final String headerInfo;
    private final String displayMode;

    /**
     * Raw title field, kept apart from resultTitle, which has the resource fallback applied; both
     * are parcelled.
     */
    private final String resultTitleText;

    /**
     * Not final because the constructor may overwrite the subtitle with a resource fallback.
     */
    private String activityTitle;

    private final String mode;
    private final String scanFormats;

    private final String extraParam;

    private final String resultTitle;

    private final boolean manualEntryEnabled;
    private final boolean cameraEnabled;

    /**
     * The constructor always leaves at least one entry here, either the split types or {"NONE"}.
     */
    private final String[] codeTypes;

    /**
     * Empty arrays mean no length limits; they are replaced only when fields 5 and 6 are not
     * empty.
     */
    private int[] minLengths=new int[0];
    private int[] maxLengths=new int[0];

    /**
     * Null until setEnteredCode is called with the code from the AUTO list reply.
     */
    private String enteredCode;

    private ImageAudioResponse gameResult;

    /**
     * Starts as a resource string and is replaced by applyResult only when the host sends a
     * non-empty message.
     */
    private String statusMessage;

    public String getMode() {
        return mode;
    }

    public String getScanFormats() { return scanFormats; }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getResultTitle() { return resultTitle; }

    public void setEnteredCode(String value) { this.enteredCode=value;}

    /**
     * Stores the response for the result screen; an empty host message keeps the previous status
     * text.
     */
    public void applyResult(ImageAudioResponse response)
    {
        gameResult=response;
        if (!response.getMessage().equals("")) statusMessage=response.getMessage();
    }

    public ImageAudioResponse getGameResult() {
        return gameResult;
    }

    public String getStatusMessage()
    {
        return statusMessage;
    }

    public String getEnteredCode() {
        return enteredCode;
    }

    public String getManualEntryHint() {
        return manualEntryHint;
    }

    public boolean isManualEntryEnabled() {
        return manualEntryEnabled;
    };

    public boolean isCameraEnabled() {
        return cameraEnabled;
    };

    public String getScanPrompt() { return scanPrompt; }

    public String getOrLabel() { return orLabel; }

    public String[] getCodeTypes() {
        return codeTypes;
    }

    /**
     * Accepts the code if it matches any configured type. Only index 0 of the minimum lengths is
     * ever set by the constructor, so minimum limits apply to the first type only.
     */
    boolean isValidCode(final String code)
    {
        // An empty code is rejected before any type or length is consulted.
        if (code.equals("")) return false;

        if ((getCodeTypes().length==0) && (getMinLengths().length==0) && (getMaxLengths().length==0)) return true;

        String[] types=getCodeTypes();
        int[] minL=getMinLengths();
        int[] maxL=getMaxLengths();

        int typeCode;
        try {
            // Types are tried in order and the first passing both format and lengths wins; with
            // types CARD_NBF1*PERS and maximums 16*8, a 10-character code failing the card check
            // is tried as PERS and rejected by the maximum of 8.
            for (int i = 0; i < getCodeTypes().length; i++) {
                switch (types[i]) {
                    case "CARD_NBF1":
                        typeCode = 0;
                        break;
                    case "COUPON_NBF1":
                        typeCode = 1;
                        break;
                    case "GIOCATA_NBF1":
                        typeCode = 2;
                        break;
                    case "PERS":
                        typeCode = 3;
                        break;
                    case "NONE":
                        typeCode = 4;
                        break;
                    // Unknown names, including an empty entry, fall to the default below together
                    // with "PERS" and "NONE", which accept any format, so only lengths can reject
                    // them.
                    default:
                        typeCode = -1;
                }

                boolean toReturn = false;

                switch (typeCode) {
                    case 0:
                        toReturn = (Utility.isValidCardCode(code));
                        break;
                    case 1:
                        toReturn = (Utility.isType2Code(code));
                        break;
                    case 2:
                        toReturn = (Utility.isType3Code(code));
                        break;
                    default:
                        toReturn = true;
                        break;
                }

                // A negative limit turns the check off, and a limit array shorter than the type
                // list sets no limit for the remaining types.
                if (toReturn && (minL.length >i) && (minL[i] >= 0) )
                    toReturn = code.length() >= minL[i];


                if (toReturn && (maxL.length >i) && (maxL[i] >= 0) )
                    toReturn = code.length() <= maxL[i];

                if (toReturn) return true;

            }
        }
        catch (Exception e)
        {
            CrashLog.error("GameParamClass","5-",e);
        }
        return false;
    }

    public GameParam(BookingForm menuItemParam, BaseHeaderActivity a )
    {
        activityTitle = menuItemParam.getSubtitle();
        // An empty subtitle falls back to the default game title.
        if (activityTitle.equals("")) activityTitle =  a.getResources().getString(R.string.title_game);

        // Every field below is read by position, indices 0 through 20, from this split.
        String[] param=Utility.splitPadded(menuItemParam.getParam02(),"\\|",21);

        // Only the exact text "AUTO" selects auto mode; anything else, including an empty field,
        // gives manual mode.
        switch (param[0]) {
            case "AUTO":
                mode="AUTO";
                break;
            default:
                mode="MAN";
        }

        int flag;
        try {
            // The flag is a bit set where 1 enables manual entry and 2 the camera: "2" gives
            // camera only, "3" both, and an empty or unparsable field falls back to 3.
            flag = !param[1].equals("") ? Integer.parseInt(param[1]) : 3;
        }
        catch (Exception e)
        {
            flag=3;
            CrashLog.error("GameParamClass","2-",e);
        }
        manualEntryEnabled  = ((flag & 1) == 1);
        cameraEnabled =  ((flag & 2) == 2);

        scanFormats = Utility.getBarcodeFormatName(param[2].equals("") ? "15" : param[2]);

        // The limit -1 keeps trailing empty entries, so "PERS*" gives {"PERS", ""}; an empty field
        // gives {"NONE"}, which accepts any format.
        if (!param[3].equals("")) codeTypes=param[3].split("\\*",-1);
        else codeTypes=new String[]{"NONE"};

        extraParam = param[4];

        if (!param[5].equals(""))
        {
            String [] lenght = param[5].split("\\*",-1);
            // Sized to the number of entries so indices line up with codeTypes; slots after index
            // 0 keep the int default of 0.
            minLengths = new int[lenght.length];
            minLengths[0]=-1;
            try {
                minLengths[0] = Integer.parseInt(lenght[0]);
            }
            catch (Exception e)
            {
                minLengths[0]=-1;
                CrashLog.error("GameParamClass","3-",e);
            }
        }

        if (!param[6].equals(""))
        {
            // Unlike the minimums, every slot is parsed; an unparsable entry becomes -1, which
            // turns that check off.
            String [] lenght = param[6].split("\\*",-1);
            maxLengths = new int[lenght.length];
            for (int i = 0; i < lenght.length; i++) {
                maxLengths[i]=-1;
                try {
                    maxLengths[i] = Integer.parseInt(lenght[i]);
                }
                catch (Exception e)
                {
                    maxLengths[i]=-1;
                    CrashLog.error("GameParamClass","4-",e);
                }
            }
        }

        // These texts fall back to string resources when empty, while instructions and colorScheme
        // keep whatever the field holds, empty included.
        invalidCodeMessage = param[7].equals("") ? a.getResources().getString(R.string.lbl_codicegnonvalido) : param[7];

        instructions = param[8];
        scanPrompt = param[9].equals("") ? a.getResources().getString(R.string.lbl_inquadrabarcode) : param[9] ;
        orLabel =  param[10].equals("") ? a.getResources().getString(R.string.lbl_oppure) : param[10];
        manualEntryHint =  param[11].equals("") ? a.getResources().getString(R.string.lbl_inserirecodicegiocata) : param[11];
        playButtonText =  param[12].equals("") ? a.getResources().getString(R.string.lbl_gioca) : param[12];
        colorScheme = param[13];

        resultMessage = param[14];
        headerInfo= param[15];
        // Unknown modes become "01", so EsitoGameActivity only sees the three known values.
        switch (param[16]) {
            case "01":  // text only
            case "02":  // image
            case "03":  // image with scratch card
                displayMode = param[16];
                break;
            default:
                displayMode = "01";
        }

        resultTitleText=param[17];
        resultTitle =  resultTitleText.equals("") ? a.getResources().getString(R.string.title_esitogame) : resultTitleText;

        altGameButtonText =  param[18].equals("") ? a.getResources().getString(R.string.btn_altragiocata) : param[18];
        secondaryMessage =  param[19];
        extraMessage = param[20];

        // Default status until applyResult replaces it with a non-empty host message.
        statusMessage = a.getResources().getString(R.string.lbl_giocatanonregistrata);

    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Fields are read back positionally in the Parcel constructor, so reordering or adding a write
     * here shifts every later read there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(invalidCodeMessage);

        dest.writeString(instructions);
        dest.writeString(scanPrompt);
        dest.writeString(orLabel);
        dest.writeString(manualEntryHint);
        dest.writeString(playButtonText);
        dest.writeString(colorScheme);
        dest.writeString(resultMessage);
        dest.writeString(headerInfo);
        dest.writeString(displayMode);
        dest.writeString(resultTitleText);
        dest.writeString(altGameButtonText);
        dest.writeString(secondaryMessage);
        dest.writeString(extraMessage);
        dest.writeString(mode);
        dest.writeString(scanFormats);
        dest.writeString(extraParam);
        dest.writeString(resultTitle);
        // Booleans are written as bytes and read back as nonzero tests.
        dest.writeByte((byte) (manualEntryEnabled ? 1 : 0));
        dest.writeByte((byte) (cameraEnabled ? 1 : 0));
        dest.writeStringArray(codeTypes);
        dest.writeIntArray(minLengths);
        dest.writeIntArray(maxLengths);
        dest.writeString(activityTitle);
        // gameResult is null until applyResult runs; writeParcelable records a null, which
        // readParcelable returns as null.
        dest.writeParcelable(gameResult,flags);
        dest.writeString(enteredCode);
        dest.writeString(statusMessage);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GameParam> CREATOR = new Parcelable.Creator<GameParam>() {
        @Override
        public GameParam createFromParcel(Parcel in) {
            return new GameParam(in);
        }

        @Override
        public GameParam[] newArray(int size) {
            return new GameParam[size];
        }
    };

    protected GameParam(Parcel in) {

        invalidCodeMessage=in.readString();
        instructions=in.readString();
        scanPrompt=in.readString();
        orLabel=in.readString();
        manualEntryHint=in.readString();
        playButtonText=in.readString();
        colorScheme=in.readString();
        resultMessage=in.readString();
        headerInfo=in.readString();
        displayMode=in.readString();
        resultTitleText=in.readString();
        altGameButtonText=in.readString();
        secondaryMessage=in.readString();
        extraMessage=in.readString();
        mode=in.readString();
        scanFormats=in.readString();
        extraParam=in.readString();
        resultTitle=in.readString();
        manualEntryEnabled = in.readByte() != 0;
        cameraEnabled = in.readByte() != 0;

        codeTypes= in.createStringArray();
        minLengths=in.createIntArray();
        maxLengths=in.createIntArray();

        activityTitle=in.readString();

        // The class loader of ImageAudioResponse is given so the parcel can recreate that class.
        gameResult=in.readParcelable(ImageAudioResponse.class.getClassLoader());
        enteredCode=in.readString();
        statusMessage=in.readString();

    }

}
