package com.dornebex.log;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sdk.main.MainActivity;

import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * Checks that the SDK's crash handler writes the crash to a log file and then passes it to the
 * handler it replaced.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        // Clears the LogcatHelper singleton so this test gets a fresh instance.
        Field instance = LogcatHelper.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void sdkStartLogsCrashAndPassesItOn() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] passed = new Throwable[1];
        // The recorder must be installed before the SDK starts, so that the crash handler wraps it
        // as its predecessor.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed[0] = e);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // the SDK's start put the crash handler in front of the previous one
            CrashLogHandler handler = (CrashLogHandler) Thread.getDefaultUncaughtExceptionHandler();
            RuntimeException crash = new RuntimeException("boom");
            // The handler is called directly rather than by throwing, so the test thread survives.
            handler.uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passed[0]);
            String log = new String(Files.readAllBytes(handler.logFile.toPath()), "UTF-8");
            assertTrue(log, log.contains("java.lang.RuntimeException: boom"));
            // The exception is created in this class, so its stack trace must name this test.
            assertTrue(log, log.contains("at com.dornebex.log.CrashLogTest"));
            controller.destroy();
        } finally {
            // Restored even on failure so later tests do not keep the recorder.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
