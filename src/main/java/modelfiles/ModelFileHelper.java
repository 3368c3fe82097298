/*
 * Holds an AppSession and declares only a constructor, plus three directory-name constants built
 * with String.format; for example, CUSTOM_MODEL_DIR is "com.google.mlkit.custom.models".
 */
package modelfiles;

import common.Logger;

import session.AppSession;

public class ModelFileHelper {
    public static final String CUSTOM_MODEL_DIR =
            String.format("com.google.mlkit.%s.models", "custom");
    public static final String TRANSLATE_MODEL_DIR =
            String.format("com.google.mlkit.%s.models", "translate");
    static final String BASE_MODEL_DIR =
            String.format("com.google.mlkit.%s.models", "base");
    private static final Logger LOGGER = new Logger("ModelFileHelper", "");
    private final AppSession storage;

    public ModelFileHelper(AppSession storage) {
        this.storage = storage;
    }
}
