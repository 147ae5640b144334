/*
 * Starts StubHost on a free port and points the JVM's http proxy settings at it, so the app's http
 * requests are answered with files under root; serving() starts one right away, and idleUntil
 * waits on background work.
 */
package com.dalnoto.cleaningapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.StubHost;

/** Runs stubs/StubHost on a free port, with the app's http traffic sent to it. */
class StubHostRule extends ExternalResource {
    private final File root;
    private HttpServer server;

    StubHostRule(File root) {
        this.root = root;
    }

    @Override
    protected void before() throws IOException {
        // Port 0 binds a free port, so the proxy port below is read back from the bound address.
        server = StubHost.start(root, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Starts another host that serves only body, at hostAndPath under root. */
    static StubHostRule serving(File root, String hostAndPath, String body) throws IOException {
        File file = new File(root, hostAndPath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes("UTF-8"));
        StubHostRule rule = new StubHostRule(root);
        // This rule is started here rather than by JUnit, so the caller owns it and must call
        // after().
        rule.before();
        return rule;
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Runs the main looper until done says so: an AsyncTask works on a thread of its own. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        // This runs at most 1000 rounds of 10 ms, about 10 seconds, and returns without error if
        // done never holds.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }
}
