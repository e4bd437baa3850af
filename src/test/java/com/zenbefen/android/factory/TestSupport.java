package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenbefen.android.factory.login.LoginActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;

/** Runs the API stand-in for the tests and waits for the app's background requests. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the API stand-in on the port of configure.json's api_base, with its state reset to the seeds. */
    public static void startServer() throws Exception {
        ApiServer.start(URI.create(ConfigureUtils.config_map.get("api_base")).getPort());
        ApiServer.reset();
    }

    /** Creates the sign-in screen from the Intent the app started last, as Android would. */
    public static void signIn() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, intent).setup();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (responses arrive from background threads); fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
