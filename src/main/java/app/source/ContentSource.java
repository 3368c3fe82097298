/*
 * Supplies a Result either by a default route or by a custom one that takes a flag.
 */
package app.source;

import app.api.Result;

public interface ContentSource {

    Result getDefault();

    Result getCustom(boolean showActivityIndicator);

}
