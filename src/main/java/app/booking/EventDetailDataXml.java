/*
 * Holds seventeen strings about an event as an immutable Parcelable value, built either from an
 * XML element or from a Parcel. Both routes end in the 17-string constructor, which rejects nulls
 * and stores values exactly as given, with no parsing of dates, coordinates or prices.
 * writeToParcel writes the fields in the same order the constructor takes them, and the Parcel
 * constructor reads them back by position, so the three orders must stay aligned. No image is
 * stored; getImage builds an empty-URI ImageInfo on each call.
 */
package app.booking;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import app.api.XmlParser;
import app.jalvoro.model.ImageInfo;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EventDetailDataXml implements EventDetailData
{
  /**
   * Android finds this field by name when recreating instances from a Parcel, so it must remain a
   * public static Parcelable.Creator.
   */
  public static final EventDetailDataXmlCreator CREATOR = new EventDetailDataXmlCreator(null);
  private final String code;
  /**
   * Kept as one string with no splitting here; it is not what getImage returns.
   */
  private final String sliderImages;
  private final String title;
  private final String date;
  private final String time;
  private final String desc;
  private final String location;
  /**
   * lat and lon stay strings exactly as received; nothing here checks that they parse as numbers.
   */
  private final String lat;
  private final String lon;
  private final String url;
  private final String price;
  private final String actionType;
  private final String actionTitle;
  private final String actionParam;
  private final String suitableForKids;
  private final String seats;
  private final String companions;

  /**
   * Reads 17 strings in writeToParcel's order, each passed through readStringOrEmpty so the
   * constructor's non-null checks pass. If the count or order differs from the writer, fields
   * shift silently.
   */
  public EventDetailDataXml(Parcel parcel)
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
        readStringOrEmpty(parcel)
    );
  }

  @Override
  public String getTime()
  {
    return time;
  }

  @Override
  public String getLat()
  {
    return lat;
  }

  @Override
  public String getPrice()
  {
    return price;
  }

  @Override
  public String getDate()
  {
    return date;
  }

  @Override
  public String getLon()
  {
    return lon;
  }

  @Override
  public String getCompanions()
  {
    return companions;
  }

  /**
   * Returns a new empty-URI ImageInfo from the interface helper. The image is not parceled,
   * compared or hashed, so two equal instances still hand out distinct ImageInfo objects.
   */
  @Override
  public ImageInfo getImage()
  {
    return EventDetailDataDefaults.defaultImage(this);
  }

  @Override
  public String getSuitableForKids()
  {
    return suitableForKids;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public String getDesc()
  {
    return desc;
  }

  @Override
  public boolean equals(Object other)
  {
    if (this == other)
    {
      return true;
    }
    if (!(other instanceof EventDetailDataXml))
    {
      return false;
    }
    EventDetailDataXml that = (EventDetailDataXml) other;
    if (!Intrinsics.areEqual(code, that.code))
    {
      return false;
    }
    if (!Intrinsics.areEqual(sliderImages, that.sliderImages))
    {
      return false;
    }
    if (!Intrinsics.areEqual(title, that.title))
    {
      return false;
    }
    if (!Intrinsics.areEqual(date, that.date))
    {
      return false;
    }
    if (!Intrinsics.areEqual(time, that.time))
    {
      return false;
    }
    if (!Intrinsics.areEqual(desc, that.desc))
    {
      return false;
    }
    if (!Intrinsics.areEqual(location, that.location))
    {
      return false;
    }
    if (!Intrinsics.areEqual(lat, that.lat))
    {
      return false;
    }
    if (!Intrinsics.areEqual(lon, that.lon))
    {
      return false;
    }
    if (!Intrinsics.areEqual(url, that.url))
    {
      return false;
    }
    if (!Intrinsics.areEqual(price, that.price))
    {
      return false;
    }
    if (!Intrinsics.areEqual(actionType, that.actionType))
    {
      return false;
    }
    if (!Intrinsics.areEqual(actionTitle, that.actionTitle))
    {
      return false;
    }
    if (!Intrinsics.areEqual(actionParam, that.actionParam))
    {
      return false;
    }
    if (!Intrinsics.areEqual(suitableForKids, that.suitableForKids))
    {
      return false;
    }
    if (!Intrinsics.areEqual(seats, that.seats))
    {
      return false;
    }
    if (!Intrinsics.areEqual(companions, that.companions))
    {
      return false;
    }
    return true;
  }

  @Override
  public String getTitle()
  {
    return title;
  }

  /**
   * EventDetailData declares no getter for code; writeToParcel calls this one for the first string
   * it writes.
   */
  public String getCode()
  {
    return code;
  }

  @Override
  public int hashCode()
  {
    return (((((((((((((((code.hashCode() * 31 + sliderImages.hashCode()) * 31 + title.hashCode()) * 31 + date.hashCode()) * 31 + time.hashCode()) * 31 + desc.hashCode()) * 31 + location.hashCode()) * 31 + lat.hashCode()) * 31 + lon.hashCode()) * 31 + url.hashCode()) * 31 + price.hashCode()) * 31 + actionType.hashCode()) * 31 + actionTitle.hashCode()) * 31 + actionParam.hashCode()) * 31 + suitableForKids.hashCode()) * 31 + seats.hashCode()) * 31 + companions.hashCode();
  }

  @Override
  public String getSliderImages()
  {
    return sliderImages;
  }

  @Override
  public String getSeats()
  {
    return seats;
  }

  @Override
  public String getUrl()
  {
    return url;
  }

  @Override
  public String toString()
  {
    String code = this.code;
    String sliderImages = this.sliderImages;
    String title = this.title;
    String date = this.date;
    String time = this.time;
    String desc = this.desc;
    String location = this.location;
    String lat = this.lat;
    String lon = this.lon;
    String url = this.url;
    String price = this.price;
    String actionType = this.actionType;
    String actionTitle = this.actionTitle;
    String actionParam = this.actionParam;
    String suitableForKids = this.suitableForKids;
    String seats = this.seats;
    String companions = this.companions;
    return "EventDetailDataXml(code=" + code + ", sliderImages=" + sliderImages + ", title=" + title + ", date=" + date + ", time=" + time + ", desc=" + desc + ", location=" + location + ", lat=" + lat + ", lon=" + lon + ", url=" + url + ", price=" + price + ", actionType=" + actionType + ", actionTitle=" + actionTitle + ", actionParam=" + actionParam + ", suitableForKids=" + suitableForKids + ", seats=" + seats + ", companions=" + companions + ")";
  }

  @Override
  public String getActionParam()
  {
    return actionParam;
  }

  @Override
  public String getActionTitle()
  {
    return actionTitle;
  }

  @Override
  public String getLocation()
  {
    return location;
  }

  @Override
  public String getActionType()
  {
    return actionType;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    Intrinsics.checkNotNullParameter(parcel, "parcel");
    parcel.writeString(getCode());
    parcel.writeString(getSliderImages());
    parcel.writeString(getTitle());
    parcel.writeString(getDate());
    parcel.writeString(getTime());
    parcel.writeString(getDesc());
    parcel.writeString(getLocation());
    parcel.writeString(getLat());
    parcel.writeString(getLon());
    parcel.writeString(getUrl());
    parcel.writeString(getPrice());
    parcel.writeString(getActionType());
    parcel.writeString(getActionTitle());
    parcel.writeString(getActionParam());
    parcel.writeString(getSuitableForKids());
    parcel.writeString(getSeats());
    parcel.writeString(getCompanions());
  }

  /**
   * Throws on any null argument before assigning. This lets hashCode call hashCode on every field
   * without guards.
   */
  public EventDetailDataXml(String code, String sliderImages, String title, String date, String time, String desc, String location, String lat, String lon, String url, String price, String actionType, String actionTitle, String actionParam, String suitableForKids, String seats, String companions)
  {
    super();
    Intrinsics.checkNotNullParameter(code, "code");
    Intrinsics.checkNotNullParameter(sliderImages, "sliderImages");
    Intrinsics.checkNotNullParameter(title, "title");
    Intrinsics.checkNotNullParameter(date, "date");
    Intrinsics.checkNotNullParameter(time, "time");
    Intrinsics.checkNotNullParameter(desc, "desc");
    Intrinsics.checkNotNullParameter(location, "location");
    Intrinsics.checkNotNullParameter(lat, "lat");
    Intrinsics.checkNotNullParameter(lon, "lon");
    Intrinsics.checkNotNullParameter(url, "url");
    Intrinsics.checkNotNullParameter(price, "price");
    Intrinsics.checkNotNullParameter(actionType, "actionType");
    Intrinsics.checkNotNullParameter(actionTitle, "actionTitle");
    Intrinsics.checkNotNullParameter(actionParam, "actionParam");
    Intrinsics.checkNotNullParameter(suitableForKids, "suitableForKids");
    Intrinsics.checkNotNullParameter(seats, "seats");
    Intrinsics.checkNotNullParameter(companions, "companions");
    this.code = code;
    this.sliderImages = sliderImages;
    this.title = title;
    this.date = date;
    this.time = time;
    this.desc = desc;
    this.location = location;
    this.lat = lat;
    this.lon = lon;
    this.url = url;
    this.price = price;
    this.actionType = actionType;
    this.actionTitle = actionTitle;
    this.actionParam = actionParam;
    this.suitableForKids = suitableForKids;
    this.seats = seats;
    this.companions = companions;
  }

  // Mask 2 leaves the fallback value at the parser's default.
  public EventDetailDataXml(Element element)
  {
    // Maps AD_EVT_ tags onto the constructor's parameters by position, from AD_EVT_codice for code
    // to AD_EVT_accompagnatori for companions. A tag listed out of order lands in the wrong field
    // without any error.
    this(
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_codice", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_immagini", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_titolo", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_data", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_ora", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_descr", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_luogo", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_lat", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_lon", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_url", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_prezzo", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_azionetipo", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_azionetitolo", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_azioneparam", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_adattoaibambini", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_posti", null, 2, null), 
        XmlParser.getTextOrDefault$default(XmlParser.INSTANCE, element, "AD_EVT_accompagnatori", null, 2, null)
    );
  }

  /**
   * Parcel.readString yields null when a null was written; substituting an empty string keeps the
   * non-null constructor from throwing.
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
   * Creator reached through CREATOR; the marker constructor ignores its argument and delegates to
   * the private one.
   */
  public static final class EventDetailDataXmlCreator implements Parcelable.Creator
  {
    public EventDetailDataXmlCreator(DefaultConstructorMarker marker)
    {
      this();
    }

    private EventDetailDataXmlCreator()
    {
    }

    @Override
    public EventDetailDataXml createFromParcel(Parcel parcel)
    {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Delegates to the Parcel constructor, which reads 17 strings from the parcel's current
      // position.
      return new EventDetailDataXml(parcel);
    }

    @Override
    public EventDetailDataXml[] newArray(int size)
    {
      // Returns an array of the requested length with every slot null.
      return new EventDetailDataXml[size];
    }
  }
}
