package app.booking;

/**
 * Represents an individual news item.
 */
public interface NewsItem extends ImageHolder {

    /**
     * Image-bearing news entry. How priority values are ordered is not defined here.
     */
    String getIdentifier();

    String getHeadline();

    String getSummary();

    String getImageUrl();

    int getPriority();

    String getLink();
}
