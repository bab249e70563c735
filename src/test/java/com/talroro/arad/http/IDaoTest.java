/*
 * Sends requests through IDao and Arad.http to a local HttpServer and checks the headers, request
 * line and what the INetResult callbacks report. serve answers by path; request wraps
 * getRequestForCode in an INetResult that appends to reported and idles the main looper until one
 * more entry arrives. A test starts its server on port 80 only when it needs one, and stopServer
 * closes it if started.
 */
package com.talroro.arad.http;

import com.fasterxml.jackson.databind.JsonNode;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.k12.os.Page;
import com.talroro.arad.Arad;
import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Requests through Arad.http as UpdateDao makes them, and what the caller is told. */
@RunWith(RobolectricTestRunner.class)
public class IDaoTest {
    /**
     * Callback outcomes in arrival order, compared whole by the assertions.
     */
    private final List<String> reported = new ArrayList<>();
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile; each
     * request overwrites it.
     */
    private volatile Headers received;
    private volatile String requestLine;
    /**
     * Set by the JsonNode overload of onRequestSuccess, reached on the JSON path.
     */
    private JsonNode parsed;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Answers /missing with 404, /page with HTML and anything else with a JSON object. */
    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/", exchange -> {
            received = exchange.getRequestHeaders();
            requestLine = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            String path = exchange.getRequestURI().getPath();
            byte[] body = (path.equals("/page") ? "<html></html>" : "{\"ret\":\"0\"}").getBytes(StandardCharsets.UTF_8);
            // The exact body length is declared, so the client reads a fixed-length answer.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private void request(String path) throws Exception {
        new IDao(new INetResult() {
            @Override
            public void onRequestSuccess(int code) {
                reported.add("success " + code);
            }

            @Override
            public void onNoConnect() {
                reported.add("no connection");
            }

            @Override
            public void onRequestFaild(String errorCode, String errorMessage) {
                reported.add("failed " + errorCode);
            }
        }) {
            @Override
            public void onRequestSuccess(JsonNode jsonData, int code) {
                parsed = jsonData;
            }
        }.getRequestForCode("http://api.learnhub.example" + path, null, 7);
        // Counting from the current size lets request run several times in one test, each waiting
        // for its own report.
        int before = reported.size();
        assertTrue(Page.idleUntil(() -> reported.size() > before));
    }

    @Test
    public void jsonAnswerReachesTheDaoWithVersionAndSourceHeadersSent() throws Exception {
        serve();
        request("/Version/check?platform=openos");
        assertEquals(Arrays.asList("success 7"), reported);
        assertEquals("0", parsed.get("ret").asText());
        // Version and Source headers arrive though the caller set neither.
        assertEquals("1.0.0", received.getFirst("Version"));
        assertEquals("student_android", received.getFirst("Source"));
    }

    @Test
    public void deleteSendsItsParamsAndTokenWithThatRequestOnly() throws Exception {
        serve();
        RequestParams params = new RequestParams();
        params.put("x", "4");
        Arad.http.delWithToken(RuntimeEnvironment.getApplication(), "t1", "http://api.learnhub.example/me/5", params,
                new AsyncHttpResponseHandler() {
                    public void onSuccess(int code, Header[] headers, byte[] body) {
                        reported.add("success " + code);
                    }

                    public void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
                    }
                });
        // delWithToken answers through its own handler, not through INetResult.
        assertTrue(Page.idleUntil(() -> !reported.isEmpty()));
        // The params travel in the DELETE's query string as x=4.
        assertEquals("DELETE /me/5?x=4", requestLine);
        assertEquals("t1", received.getFirst("Token"));
        // The token is not kept for later requests.
        request("/Version/check"); // a later request without a token sends none
        assertNull(received.getFirst("Token"));
    }

    @Test
    public void failuresReachTheCaller() throws Exception {
        // Called before serve(), so nothing listens and the caller gets onNoConnect.
        request("/Version/check");
        serve();
        request("/missing");
        request("/page");
        // A 404 reports its status; an HTML page with status 200 still fails, since its body is
        // not JSON.
        assertEquals(Arrays.asList("no connection", "failed 404", "failed 200"), reported);
    }
}
