/*
 * Parcelable response carrying a result code, a message, an image URL and an audio value. Parsing
 * reads the four AD_ elements. When an image URL is present, it asks Picasso to fetch the image
 * without a target, so a later load of the same URL can be served from Picasso's cache.
 */
package app.jalvoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.picasso.Picasso;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.api.XmlResponse;
import it.nbf.jalvoro.view.BaseActivity;

public class ImageAudioResponse extends XmlResponse implements Parcelable {
    /**
     * Defaults are empty strings, so the getters return "" rather than null before parsing.
     */
    private String result = "";
    private String message = "";
    private String image = "";
    private String audio = "";

    public ImageAudioResponse(BaseActivity view) {
        super(view);
    }

    /**
     * The field order must match writeToParcel: superclass state, then result, message, image and
     * audio.
     */
    protected ImageAudioResponse(Parcel in) {
        super(in);
        result = in.readString();
        message = in.readString();
        image = in.readString();
        audio = in.readString();
    }


    public String getResult() {
        return result;
    }

    public String getImage() {
        return image;
    }

    public String getMessageText() {
        return message;
    }

    @Override
    protected void parseApplicationData(XmlParser parser, Element element) {
        result = parser.getText(element, "AD_esito");
        message = parser.getText(element, "AD_messaggio");
        image = parser.getText(element, "AD_immagine");

        // prefetch the image into the cache
        if (!image.equals(""))
            Picasso.get().load(image).fetch();

        audio = parser.getText(element, "AD_audio");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAudio() {
        return audio;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(result);
        dest.writeString(message);
        dest.writeString(image);
        dest.writeString(audio);
    }

    public static final Parcelable.Creator<ImageAudioResponse> CREATOR = new Parcelable.Creator<ImageAudioResponse>() {
        @Override
        public ImageAudioResponse createFromParcel(Parcel in) {
            return new ImageAudioResponse(in);
        }

        @Override
        public ImageAudioResponse[] newArray(int size) {
            return new ImageAudioResponse[size];
        }
    };
}
