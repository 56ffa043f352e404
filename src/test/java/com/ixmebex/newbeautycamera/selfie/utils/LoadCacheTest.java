/*
 * Starts an HTTP server on a free loopback port before each test and stops it after, then calls
 * LoadCache.doFetch and ProgressImageLoader's private getBitmap against its paths. The paths serve
 * a JSON body, an HTML body, a 302 redirect to the JSON path, and an image body that breaks off
 * partway. Any unregistered path gets the server's 404.
 */
package com.ixmebex.newbeautycamera.selfie.utils;

import android.app.Activity;

import com.ixmebex.newbeautycamera.selfie.Fixtures;
import com.ixmebex.newbeautycamera.selfie.bean.AdItem;
import com.ixmebex.newbeautycamera.selfie.loader.FileCache;
import com.ixmebex.newbeautycamera.selfie.loader.ProgressImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The feed's and an image's download, run against a server on this machine. */
public class LoadCacheTest extends Fixtures {

    /**
     * The exact body served at /feed.json; doFetch returns it with a trailing newline added.
     */
    private static final String FEED = "{\"adCount\":2,\"apps\":[]}";

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the default; base is
        // built after start from the real port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed.json", exchange -> reply(exchange, 200, FEED));
        server.createContext("/page.html", exchange -> reply(exchange, 200, "<html>not json</html>"));
        server.createContext("/cut.jpg", exchange -> {
            // a chunked body that breaks off
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[100]);
            exchange.getResponseBody().flush();
            // The exception ends the exchange before the final chunk, so the client receives 100
            // bytes and then a broken stream.
            throw new java.io.IOException("connection lost");
        });
        server.createContext("/moved", exchange -> {
            // base is set right after start, before any request can arrive, so the Location header
            // is complete when this handler runs.
            exchange.getResponseHeaders().add("Location", base + "/feed.json");
            reply(exchange, 302, "");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, String body)
            throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // An empty body is sent with length -1, meaning no body, because 0 would switch the
        // response to chunked.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The listener does nothing because the tests call doFetch directly and never run the task
     * itself.
     */
    private final LoadCache task = new LoadCache(new LoadCache.IOnAdListener() {
        @Override
        public Activity getContextActivity() {
            return null;
        }

        @Override
        public void showList(List<AdItem> data, int size) {
        }

        @Override
        public void hideList() {
        }
    });

    @Test
    public void doFetchReturnsAJsonBodyFollowsOneRedirectAndGivesEOtherwise() {
        // A redirect to the feed gives the same text as fetching it directly, while an HTML body
        // or a 404 both yield "e".
        assertEquals(FEED + "\n", task.doFetch(base + "/feed.json"));
        assertEquals(FEED + "\n", task.doFetch(base + "/moved"));
        assertEquals("e", task.doFetch(base + "/page.html"));
        assertEquals("e", task.doFetch(base + "/missing"));
    }

    @Test
    public void anImageDownloadThatBreaksOffLeavesNothingInTheFileCache() {
        String url = base + "/cut.jpg";
        // getBitmap returns null for the broken download, and the file cache holds no file under
        // that url afterwards.
        assertNull(ReflectionHelpers.callInstanceMethod(ProgressImageLoader.getInstance(), "getBitmap",
                ReflectionHelpers.ClassParameter.from(String.class, url)));
        assertFalse(new FileCache(RuntimeEnvironment.getApplication()).getFile(url).exists());
    }
}
