package app.storage;

import store.PrefStore;
import store.StoreFactory;

import session.AppSession;

/**
 * Holds the user session together with the "common" preference store.
 */
public final class StorageHolder {

    private final PrefStore preferences;
    private final AppSession client;


    /**
     * The preference store is always the one named "common", and the session is kept exactly as
     * given.
     */
    public StorageHolder(AppSession user) {
        this.preferences = StoreFactory.getStore("common");
        this.client = user;
    }


}
