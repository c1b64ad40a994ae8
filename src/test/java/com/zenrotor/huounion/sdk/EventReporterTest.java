package com.zenrotor.huounion.sdk;

import static org.junit.Assert.assertEquals;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.event.EventReporter;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.EventRoutes;
import standin.StandInServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        AppContextHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void reportSendsStatusAndJoinedContext() {
        // putEvent keeps context for an event name; reportEvent appends its own and sends the
        // pieces joined by "|": "start" then "end" gives "start|end".
        EventReporter.getInstance().putEvent(EventReporter.loginEvent, "start");
        EventReporter.getInstance().reportEvent(EventReporter.loginEvent, true, "end");
        // Sending happens off the main thread, so wait on what the server recorded.
        Wait.until(() -> EventRoutes.events.size() == 1);
        Map<String, String> ok = EventRoutes.events.get(0);
        assertEquals("login", ok.get("name"));
        // Success is sent as status "2" and failure as "1".
        assertEquals("2", ok.get("status"));
        assertEquals("start|end", ok.get("context"));

        EventReporter.getInstance().putEvent(EventReporter.payEvent, "order");
        EventReporter.getInstance().reportEvent(EventReporter.payEvent, false, "cancel");
        Wait.until(() -> EventRoutes.events.size() == 2);
        assertEquals("1", EventRoutes.events.get(1).get("status"));
        assertEquals("order|cancel", EventRoutes.events.get(1).get("context"));

        // An event with no earlier putEvent is still sent.
        EventReporter.getInstance().reportEvent(EventReporter.logoutEvent, true, "never put");
        Wait.until(() -> EventRoutes.events.size() == 3);
        assertEquals("logout", EventRoutes.events.get(2).get("name"));
    }
}
