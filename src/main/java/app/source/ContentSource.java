package app.source;

import app.data.Result;

public interface ContentSource {

    Result getDefault();

    /**
     * The flag is passed straight to the implementation; this interface attaches no meaning to it.
     */
    Result getCustom(boolean showActivityIndicator);

}
