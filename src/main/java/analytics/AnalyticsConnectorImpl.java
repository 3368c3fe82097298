/*
 * Wraps a MeasurementService as a process-wide AnalyticsConnector. getInstance lazily builds the
 * single instance. The other methods run each call through b_2 checks before forwarding it to that
 * service. Listener objects are kept per origin in a concurrent map, so each origin holds at most
 * one, and only the origins "fiam" and "clx" ever get one. logEvent and setUserProperty return
 * silently when a check fails rather than throwing.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.v2_2;
import com.google.firebase.analytics.connector.internal.b_2;
import com.google.firebase.analytics.connector.internal.d_2;
import com.google.firebase.analytics.connector.internal.f_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import measurement.MeasurementService;

import events.EventSubscriber;

import common.Checks;

import core.DataCollectionEvent;

import core.FirebaseInit;

/**
 * Connector Analytics dedicato alla comunicazione con Firebase tramite MeasurementService.
 */
public class AnalyticsConnectorImpl implements AnalyticsConnector {

    final MeasurementService measurement;

    final Map listeners;

    /**
     * Volatile so a thread taking the unlocked null check in getInstance sees a fully built
     * instance; the second check under the class lock keeps two racing threads from building two
     * instances.
     */
    private static volatile AnalyticsConnector instance;

    AnalyticsConnectorImpl(MeasurementService measurement) {
        Checks.checkNotNull(measurement);
        this.measurement = measurement;
        this.listeners = new ConcurrentHashMap();
    }

    /**
     * Every call checks all four arguments, but only the first successful call's arguments shape
     * the instance; later calls return it unchanged.
     */
    public static AnalyticsConnector getInstance(FirebaseInit firebaseApp, Context context, EventSubscriber subscriber) {
        Checks.checkNotNull(firebaseApp);
        Checks.checkNotNull(context);
        Checks.checkNotNull(subscriber);
        Checks.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized(AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    // The data-collection flag goes into the bundle only when collection is
                    // deferred; otherwise an empty bundle is passed.
                    if (firebaseApp.isCollectionDeferred()) {
                        subscriber.subscribe(DataCollectionEvent.class, Runnable::run, event -> {
                            throw null;
                        });
                        bundle.putBoolean(
                                "dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsConnectorImpl(v2_2.r(context, null, null, null, bundle).o());
                }
            }
        }

        return instance;
    }

    private final boolean isListenerRegistered(String origin) {
        if (origin.isEmpty()) {
            return false;
        } else if (!this.listeners.containsKey(origin)) {
            return false;
        } else {
            return this.listeners.get(origin) != null;
        }
    }

    @Override
    public AnalyticsConnector.ListenerRegistration registerListener(String origin, AnalyticsConnector.AnalyticsListener listener) {
        Checks.checkNotNull(listener);
        // Returns null and stores nothing when b_2.d rejects the origin or the origin already
        // holds a listener, so a second "clx" registration yields null.
        if (!b_2.d(origin)) {
            return null;
        } else if (isListenerRegistered(origin)) {
            return null;
        } else {
            MeasurementService measurementService = this.measurement;
            // Only "fiam" and "clx" map to a listener type; any other origin that passed the check
            // gets null and leaves the map unchanged.
            Object listenerEvent = "fiam".equals(origin)
                    ? new d_2(measurementService, listener)
                    : "clx".equals(origin) ? new f_2(measurementService, listener) : null;
            if (listenerEvent != null) {
                this.listeners.put(origin, listenerEvent);
                return new AnalyticsConnector.ListenerRegistration() {};
            } else {
                return null;
            }
        }
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        // Both the origin check and the origin-and-name check must pass before the property
        // reaches the measurement service; if either fails, the call is dropped with no error.
        if (!b_2.d(origin)) {
            return;
        }

        if (!b_2.e(origin, name)) {
            return;
        }


        measurement.setUserProperty(origin, name, value);
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // A null bundle becomes an empty one, so the checks and the put below always receive a
        // bundle.
        if (params == null) {
            params = new Bundle();
        }
        if (!b_2.d(origin)) {
            return;
        }
        if (!b_2.b(name, params)) {
            return;
        }
        if (!b_2.a(origin, name, params)) {
            return;
        }
        // Only the event "_ae" from "clx" gets the long "_r" = 1. It is added in place to the
        // caller's bundle when one was passed.
        if ("clx".equals(origin) && "_ae".equals(name)) {
            params.putLong("_r", 1L);
        }

        measurement.logEvent(origin, name, params);
    }

}
