/*
 * Holds one name and value as an immutable pair, built only through Factory.create because the
 * constructor is private; create turns a null name or value into an empty string, so the stored
 * fields are never null and toString never prints "null".
 */
package app.api;

/**
 * One request parameter, sent as name=value; a missing name or value is sent empty.
 */
public final class NameValue {

    public static final Factory FACTORY = new Factory();

    private final String name;
    private final String value;

    private NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }

    public static final class Factory {
        public NameValue create(String name, String value) {
            return new NameValue(name != null ? name : "", value != null ? value : "");
        }
    }
}
