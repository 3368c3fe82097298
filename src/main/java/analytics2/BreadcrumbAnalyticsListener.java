/*
 * Turns analytics events into breadcrumb strings once a sink has been registered, and drops events
 * that arrive before register is called. Each event is serialized to a JSON object holding its
 * name and a "parameters" object. The result is prefixed with "$A$:" and passed to the sink's
 * record method.
 */
package analytics2;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import breadcrumbs.AnalyticsEventListener;
import breadcrumbs.BreadcrumbSink;
import logging.Logger;

/**
 * An {@link AnalyticsEventListener} implementation that publishes
 * breadcrumbs on a sink when events are received.
 */
public class BreadcrumbAnalyticsListener implements BreadcrumbRegistrar, AnalyticsEventListener {

    /**
     * Stays null until register is called, so onEvent must check it before use.
     */
    private BreadcrumbSink breadcrumbSink;

    private static String serializeEvent(String eventName, Bundle eventParams)
            throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject params = new JSONObject();
        for (String key : eventParams.keySet()) {
            // Each bundle value is stored under its own key, so a key "id" with value 5 becomes
            // {"id":5} inside "parameters".
            params.put(key, eventParams.get(key));
        }
        event.put("name", eventName);
        event.put("parameters", params);
        return event.toString();
    }

    @Override
    public void register(BreadcrumbSink breadcrumbSink) {
        this.breadcrumbSink = breadcrumbSink;
        Logger.getLogger().info("Registered Firebase Analytics event receiver for breadcrumbs");
    }

    @Override
    public void onEvent(String eventName, Bundle eventParams) {
        // The field is read once into a local, so the null check and the record call use the same
        // reference.
        BreadcrumbSink sink = breadcrumbSink;
        if (sink != null) {
            try {
                sink.record("$A$:" + serializeEvent(eventName, eventParams));
            } catch (JSONException e) {
                Logger.getLogger().error("Unable to serialize Firebase Analytics event to breadcrumb.");
            }
        }
    }


}
