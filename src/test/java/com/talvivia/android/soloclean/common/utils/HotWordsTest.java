/*
 * Checks that fetching hot words sends a page request and caches the result. setUp starts a
 * MockWebServer, points OkHttpUtils at it through a system property, and resets the load time to
 * 0. The test serves a two-item JSON body and calls fetchHotWords for page 1, size 50. It checks
 * the request path and query, then polls until the load time becomes non-zero. Finally it reads
 * the cached list, expecting both words in the order they were sent.
 */
package com.talvivia.android.soloclean.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talvivia.android.soloclean.common.net.model.CacheResult;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hot words fetched from a local server and kept in the cache file.
 */
@RunWith(RobolectricTestRunner.class)
public class HotWordsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // url("/") gives the base address, with the server's chosen port and a trailing slash.
        System.setProperty(OkHttpUtils.HOST_PROPERTY, server.url("/").toString());
        // A zero stamp lets the polling loop below detect when the fetch has finished.
        AppSettings.getInstance().setHotWordLoadTime(0L);
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the property keeps later tests from reaching this server after it has shut
        // down.
        System.clearProperty(OkHttpUtils.HOST_PROPERTY);
        server.shutdown();
    }

    @Test
    public void fetchedWordsAreCachedAndStamped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.enqueue(new MockResponse().setBody("{\"card_id\":\"7\",\"items_data\":["
                + "{\"title\":\"Weather\",\"keyword\":\"weather today\"},"
                + "{\"title\":\"News\",\"keyword\":\"news\"}]}"));

        HotWords.fetchHotWords(app, 1, 50);

        // takeRequest returns null if no request arrives within 30 seconds, and the next line then
        // fails.
        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        assertEquals("/v1/diylocker/card/hotwords", request.getRequestUrl().encodedPath());
        assertEquals("1", request.getRequestUrl().queryParameter("page"));
        assertEquals("50", request.getRequestUrl().queryParameter("size"));
        // This waits at most 1500 × 20 ms = 30 seconds, running main-thread callbacks on each pass
        // until the load time has been stamped.
        for (int i = 0; i < 1500 && AppSettings.getInstance().getHotWordLoadTime() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppSettings.getInstance().getHotWordLoadTime() > 0);
        CacheResult cached = HotWords.getCachedHotWords();
        assertEquals(2, cached.getHotWordList().size());
        // The first cached entry is the first item sent, so the order is kept.
        assertEquals("weather today", cached.getHotWordList().get(0).keyword);
    }
}
