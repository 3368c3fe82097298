/*
 * Holds an immutable Parcelable record of thirteen values: a code, an ImageInfo, title, time,
 * location, a section code and title, and six TextStyle rows. Values arrive from an XML element,
 * from a Parcel, or as ready-made objects. The element and Parcel routes both pass 19 strings to a
 * constructor that wraps the image URI and the six text and param pairs, then hands off to the
 * 13-argument constructor that checks and stores everything. writeToParcel emits strings in
 * exactly that 19-string order, and the Parcel constructor reads them back by position, so all
 * three orders must move together.
 */
package app.booking;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.jalvoro.model.ImageInfo;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EventDataXml implements Coupon
{
  /**
   * Android looks this field up by name to rebuild instances from a Parcel, so it has to stay
   * public and static and keep a Parcelable.Creator type.
   */
  public static final EventDataXmlCreator CREATOR = new EventDataXmlCreator(null);
  private final String code;
  /**
   * Only the URI of this image crosses a Parcel; on restore a new ImageInfo is built from that URI
   * and nothing else.
   */
  private final ImageInfo image;
  private final String title;
  private final String time;
  private final String location;
  private final String sectionCode;
  private final String sectionTitle;
  /**
   * rowFormat1 through rowFormat6 each carry a text and a param, and only those two strings are
   * parceled. After a round trip, every other styling argument comes from the constants in the
   * 19-string constructor, whatever the original instance held.
   */
  private final TextStyle rowFormat1;
  private final TextStyle rowFormat2;
  private final TextStyle rowFormat3;
  private final TextStyle rowFormat4;
  private final TextStyle rowFormat5;
  private final TextStyle rowFormat6;

  /**
   * Consumes exactly 19 strings in writeToParcel's order, each passed through readStringOrEmpty.
   * If the read order drifts from the write order, values land in the wrong fields without any
   * error.
   */
  public EventDataXml(Parcel parcel)
  {
    this(
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel), 
        readStringOrEmpty(parcel)
    );
  }

  /**
   * Answers this interface getter with the sectionCode field, the sixth string written to a
   * Parcel.
   */
  @Override
  public String getUsageDays()
  {
    return sectionCode;
  }

  public String getTime()
  {
    return time;
  }

  /**
   * Backs the interface's title text with sectionTitle. getTitle returns the separate title field,
   * so the two getters are not interchangeable.
   */
  @Override
  public String getTitleText()
  {
    return sectionTitle;
  }

  @Override
  public ImageInfo getImage()
  {
    return image;
  }

  @Override
  public int describeContents()
  {
    // Zero reports that the parceled data contains no special objects such as file descriptors.
    return 0;
  }

  @Override
  public boolean equals(Object other)
  {
    if (this == other)
    {
      return true;
    }
    if (!(other instanceof EventDataXml))
    {
      return false;
    }
    EventDataXml that = (EventDataXml) other;
    if (!Intrinsics.areEqual(code, that.code))
    {
      return false;
    }
    if (!Intrinsics.areEqual(image, that.image))
    {
      return false;
    }
    if (!Intrinsics.areEqual(title, that.title))
    {
      return false;
    }
    if (!Intrinsics.areEqual(time, that.time))
    {
      return false;
    }
    if (!Intrinsics.areEqual(location, that.location))
    {
      return false;
    }
    if (!Intrinsics.areEqual(sectionCode, that.sectionCode))
    {
      return false;
    }
    if (!Intrinsics.areEqual(sectionTitle, that.sectionTitle))
    {
      return false;
    }
    if (!Intrinsics.areEqual(rowFormat1, that.rowFormat1))
    {
      return false;
    }
    if (!Intrinsics.areEqual(rowFormat2, that.rowFormat2))
    {
      return false;
    }
    if (!Intrinsics.areEqual(rowFormat3, that.rowFormat3))
    {
      return false;
    }
    if (!Intrinsics.areEqual(rowFormat4, that.rowFormat4))
    {
      return false;
    }
    if (!Intrinsics.areEqual(rowFormat5, that.rowFormat5))
    {
      return false;
    }
    if (!Intrinsics.areEqual(rowFormat6, that.rowFormat6))
    {
      return false;
    }
    return true;
  }

  @Override
  public TextStyle getRowFormat2()
  {
    return rowFormat2;
  }

  @Override
  public TextStyle getRowFormat3()
  {
    return rowFormat3;
  }

  public String getTitle()
  {
    return title;
  }

  /**
   * The interface subtitle is backed by code, and writeToParcel uses this getter for the first
   * string it writes.
   */
  @Override
  public String getSubtitleText()
  {
    return code;
  }

  @Override
  public int hashCode()
  {
    return (((((((((((code.hashCode() * 31 + image.hashCode()) * 31 + title.hashCode()) * 31 + time.hashCode()) * 31 + location.hashCode()) * 31 + sectionCode.hashCode()) * 31 + sectionTitle.hashCode()) * 31 + rowFormat1.hashCode()) * 31 + rowFormat2.hashCode()) * 31 + rowFormat3.hashCode()) * 31 + rowFormat4.hashCode()) * 31 + rowFormat5.hashCode()) * 31 + rowFormat6.hashCode();
  }

  @Override
  public TextStyle getRowFormat4()
  {
    return rowFormat4;
  }

  @Override
  public TextStyle getRowFormat1()
  {
    return rowFormat1;
  }

  @Override
  public TextStyle getRowFormat6()
  {
    return rowFormat6;
  }

  @Override
  public TextStyle getRowFormat5()
  {
    return rowFormat5;
  }

  @Override
  public String toString()
  {
    String code = this.code;
    ImageInfo image = this.image;
    String title = this.title;
    String time = this.time;
    String location = this.location;
    String sectionCode = this.sectionCode;
    String sectionTitle = this.sectionTitle;
    TextStyle rowFormat1 = this.rowFormat1;
    TextStyle rowFormat2 = this.rowFormat2;
    TextStyle rowFormat3 = this.rowFormat3;
    TextStyle rowFormat4 = this.rowFormat4;
    TextStyle rowFormat5 = this.rowFormat5;
    TextStyle rowFormat6 = this.rowFormat6;
    return "EventDataXml(code=" + code + ", image=" + image + ", title=" + title + ", time=" + time + ", location=" + location + ", sectionCode=" + sectionCode + ", sectionTitle=" + sectionTitle + ", rowFormat1=" + rowFormat1 + ", rowFormat2=" + rowFormat2 + ", rowFormat3=" + rowFormat3 + ", rowFormat4=" + rowFormat4 + ", rowFormat5=" + rowFormat5 + ", rowFormat6=" + rowFormat6 + ")";
  }

  public String getLocation()
  {
    return location;
  }

  /**
   * Writes code, image URI, title, time, location, section code and section title, then the six
   * row texts, then the six row params, matching the parameter order of the 19-string constructor;
   * flags is not used.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // Throws at once on a null parcel instead of failing inside the first write.
    Intrinsics.checkNotNullParameter(parcel, "parcel");
    parcel.writeString(getSubtitleText());
    parcel.writeString(getImage().getUri());
    parcel.writeString(getTitle());
    parcel.writeString(getTime());
    parcel.writeString(getLocation());
    parcel.writeString(getUsageDays());
    parcel.writeString(getTitleText());
    parcel.writeString(getRowFormat1().getText());
    parcel.writeString(getRowFormat2().getText());
    parcel.writeString(getRowFormat3().getText());
    parcel.writeString(getRowFormat4().getText());
    parcel.writeString(getRowFormat5().getText());
    parcel.writeString(getRowFormat6().getText());
    // The params follow all six texts rather than alternating with them, mirroring the
    // text1..text6, param1..param6 parameter layout.
    parcel.writeString(getRowFormat1().getParam());
    parcel.writeString(getRowFormat2().getParam());
    parcel.writeString(getRowFormat3().getParam());
    parcel.writeString(getRowFormat4().getParam());
    parcel.writeString(getRowFormat5().getParam());
    parcel.writeString(getRowFormat6().getParam());
  }

  /**
   * Rejects a null for any of the thirteen arguments before storing them. Because of this, equals,
   * hashCode and writeToParcel can dereference every field without guards.
   */
  public EventDataXml(String code, ImageInfo image, String title, String time, String location, String sectionCode, String sectionTitle, TextStyle rowFormat1, TextStyle rowFormat2, TextStyle rowFormat3, TextStyle rowFormat4, TextStyle rowFormat5, TextStyle rowFormat6)
  {
    super();
    Intrinsics.checkNotNullParameter(code, "code");
    Intrinsics.checkNotNullParameter(image, "image");
    Intrinsics.checkNotNullParameter(title, "title");
    Intrinsics.checkNotNullParameter(time, "time");
    Intrinsics.checkNotNullParameter(location, "location");
    Intrinsics.checkNotNullParameter(sectionCode, "sectionCode");
    Intrinsics.checkNotNullParameter(sectionTitle, "sectionTitle");
    Intrinsics.checkNotNullParameter(rowFormat1, "rowFormat1");
    Intrinsics.checkNotNullParameter(rowFormat2, "rowFormat2");
    Intrinsics.checkNotNullParameter(rowFormat3, "rowFormat3");
    Intrinsics.checkNotNullParameter(rowFormat4, "rowFormat4");
    Intrinsics.checkNotNullParameter(rowFormat5, "rowFormat5");
    Intrinsics.checkNotNullParameter(rowFormat6, "rowFormat6");
    this.code = code;
    this.image = image;
    this.title = title;
    this.time = time;
    this.location = location;
    this.sectionCode = sectionCode;
    this.sectionTitle = sectionTitle;
    this.rowFormat1 = rowFormat1;
    this.rowFormat2 = rowFormat2;
    this.rowFormat3 = rowFormat3;
    this.rowFormat4 = rowFormat4;
    this.rowFormat5 = rowFormat5;
    this.rowFormat6 = rowFormat6;
  }

  /**
   * Wraps imageUri in an ImageInfo and pairs each textN with paramN. Only the first row gets
   * Typeface.DEFAULT_BOLD; rows two to six pass null for that argument and share the same trailing
   * numbers.
   */
  public EventDataXml(String code, String imageUri, String title, String time, String location, String sectionCode, String sectionTitle, String text1, String text2, String text3, String text4, String text5, String text6, String param1, String param2, String param3, String param4, String param5, String param6)
  {
    this(
        code, 
        new ImageInfo(imageUri, null, null, 6, null), 
        title, 
        time, 
        location, 
        sectionCode, 
        sectionTitle, 
        new TextStyle(text1, param1, 0, 0, Typeface.DEFAULT_BOLD, 12, null), 
        new TextStyle(text2, param2, 0, 0, null, 28, null), 
        new TextStyle(text3, param3, 0, 0, null, 28, null), 
        new TextStyle(text4, param4, 0, 0, null, 28, null), 
        new TextStyle(text5, param5, 0, 0, null, 28, null), 
        new TextStyle(text6, param6, 0, 0, null, 28, null)
    );
  }

  // Mask 2 leaves the fallback value at the parser's default.
  public EventDataXml(Element element)
  {
    // Each tag feeds the 19-string constructor by position: AD_codice to code, AD_immagine to
    // imageUri and so on through AD_seztitolo, then AD_rigatesto01 to 06 for the row texts and
    // AD_rigaparam01 to 06 for the params. Moving a line here moves its value into another field.
    this(
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_codice", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_immagine", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_titolo", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_dataora", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_luogo", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_sezcodice", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_seztitolo", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigatesto01", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigatesto02", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigatesto03", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigatesto04", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigatesto05", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigatesto06", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigaparam01", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigaparam02", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigaparam03", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigaparam04", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigaparam05", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_rigaparam06", null, 2, null)
    );
  }

  /**
   * Parcel.readString returns null when a null was written. Replacing it with an empty string
   * keeps the non-null checks of the 13-argument constructor from throwing on parcel data.
   */
  private static String readStringOrEmpty(Parcel parcel)
  {
    String value = parcel.readString();
    if (value == null)
    {
      return "";
    }
    return value;
  }

  /**
   * Creator reached through CREATOR. The marker constructor ignores its argument and only
   * delegates to the private no-argument one.
   */
  public static final class EventDataXmlCreator implements Parcelable.Creator
  {
    public EventDataXmlCreator(DefaultConstructorMarker marker)
    {
      this();
    }

    private EventDataXmlCreator()
    {
    }

    @Override
    public EventDataXml createFromParcel(Parcel parcel)
    {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Delegates to the Parcel constructor, which reads 19 strings from the parcel's current
      // position.
      return new EventDataXml(parcel);
    }

    @Override
    public EventDataXml[] newArray(int size)
    {
      // Returns an array of the requested length with every slot null.
      return new EventDataXml[size];
    }
  }
}
