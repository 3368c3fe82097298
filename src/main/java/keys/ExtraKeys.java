package keys;

/**
 * Intent extra keys shared by the news screens.
 */
public final class ExtraKeys {
    /** The NewsDetailData HomeActivity passes to NewsDetailActivity */
    public static final String NEWS_ITEM = "NEWS_ITEM";

    /**
     * Holds constants only and is never instantiated.
     */
    private ExtraKeys() {
    }
}
