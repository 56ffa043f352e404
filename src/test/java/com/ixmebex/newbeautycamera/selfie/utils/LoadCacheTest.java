package com.ixmebex.newbeautycamera.selfie.utils;

import android.app.Activity;

import com.ixmebex.newbeautycamera.selfie.Fixtures;
import com.ixmebex.newbeautycamera.selfie.bean.AdItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The feed's download, run against a server on this machine. */
public class LoadCacheTest extends Fixtures {

    private static final String FEED = "{\"adCount\":2,\"apps\":[]}";

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed.json", exchange -> reply(exchange, 200, FEED));
        server.createContext("/page.html", exchange -> reply(exchange, 200, "<html>not json</html>"));
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().add("Location", base + "/feed.json");
            reply(exchange, 302, "");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, String body)
            throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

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
        assertEquals(FEED + "\n", task.doFetch(base + "/feed.json"));
        assertEquals(FEED + "\n", task.doFetch(base + "/moved"));
        assertEquals("e", task.doFetch(base + "/page.html"));
        assertEquals("e", task.doFetch(base + "/missing"));
    }
}
