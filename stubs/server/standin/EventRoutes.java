package standin;

/*
 * Stand-in for the backend's event report path: keeps each reported event (name, status, context)
 * in a list a test reads.
 */

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventRoutes {
    /** The events received, oldest first. */
    public static final List<Map<String, String>> events = new CopyOnWriteArrayList<>();

    static void register() {
        StandInServer.route("event/report", form -> {
            events.add(form);
            return StandInServer.ok("ok");
        });
    }

    static void reset() {
        events.clear();
    }
}
