/*
 * Process-wide reporter that remembers a start context per event name and later sends one event
 * per outcome through NetworkApi. putEvent stores the context, and reportEvent joins it with the
 * outcome context and tags status 2 for success or 1 for failure. Nothing acts on the server
 * reply.
 */
package com.zenrotor.huounion.sdk.event;

import com.zenrotor.huounion.sdk.domain.BaseServerCallback;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.pojo.Event;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.util.stream.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {
    public static String initEvent = "init";
    public static String loginEvent = "login";
    public static String switchLoginEvent = "switchLogin";
    public static String logoutEvent = "logout";
    public static String submitRoleEvent = "submitRoleEvent";
    public static String payEvent = "pay";

    private Map<String, Event> events = new HashMap<>();

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is built
     * lazily and only once.
     */
    public static class EventReporterHolder {
        private static EventReporter instance = new EventReporter();
    }

    public static EventReporter getInstance() {
        return EventReporterHolder.instance;
    }

    /**
     * A later putEvent for the same name replaces the stored context.
     */
    public void putEvent(String sdkEvent, String context) {
        Event event = new Event(sdkEvent, context);
        events.put(sdkEvent, event);
    }

    public void reportEvent(String sdkEvent, boolean success, String context) {
        Event event = events.get(sdkEvent);
        // An unregistered name still reports, carrying only the new context.
        if (event == null) {
            event = new Event(sdkEvent, null);
        }
        String status = "1";
        if (success) {
            status = "2";
        }
        StringBuilder joinedContext = new StringBuilder();
        // Gives "stored|new" when a start context exists, else just the new context; the stored
        // event keeps its start context, so each report joins only its own outcome.
        if (!StringUtils.isEmpty(event.getContext())) {
            joinedContext.append(event.getContext()).append("|");
        }
        // Example: after putEvent("login", "start"), reportEvent("login", true, "ok") sends
        // "start|ok" with status 2; a null context is appended as the text null.
        joinedContext.append(context);
        Event sent = new Event(sdkEvent, joinedContext.toString());
        sent.setStatus(status);

        NetworkApi.getInstance().event(sent).enqueue(new BaseServerCallback<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {

            }

            @Override
            public void onError(Result<Object> err, String msg) {

            }
        });
    }
}
