package app.news;

/**
 * What a news type code stands for: its flags, level and group. The group (20001-20011) is the
 * {@link #getCode() code} that decides how a news item opens.
 */
public final class Timestamp {

    /**
     * Only toString reads type.
     */
    private final String type;
    private boolean seen;
    private boolean acknowledged;
    private boolean important;
    private boolean isNew;
    private int level;
    private int group;

    /**
     * Each setter returns this, so setters chain after the constructor. Flags that are never set
     * stay false, and level and group stay 0.
     */
    public Timestamp(String type) {
        this.type = type;
    }

    public Timestamp markSeen(boolean seen) {
        this.seen = seen;
        return this;
    }

    public Timestamp markAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
        return this;
    }

    public Timestamp markImportant(boolean important) {
        this.important = important;
        return this;
    }

    public Timestamp markNew(boolean isNew) {
        this.isNew = isNew;
        return this;
    }

    public Timestamp withLevel(int level) {
        this.level = level;
        return this;
    }

    public Timestamp withGroup(int group) {
        this.group = group;
        return this;
    }

    /** Important news show as the large card (NewsItem) */
    public boolean isImportant() {
        return important;
    }

    /** The social network the news comes from, 0 when none */
    public int getLevel() {
        return level;
    }

    /** The group, 0 when the type has none */
    public int getCode() {
        return group;
    }

    @Override
    public String toString() {
        return "Timestamp(type=" + type + ", seen=" + seen + ", acknowledged=" + acknowledged + ", important="
                + important + ", new=" + isNew + ", level=" + level + ", group=" + group + ")";
    }
}
