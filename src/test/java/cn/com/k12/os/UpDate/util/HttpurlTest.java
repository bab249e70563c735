/*
 * Checks that every URL Httpurl builds follows the serverTag integer stored in Arad.preferences,
 * one table row per tag. Each row's tag is stored and flushed before the API, base, cloud and ad
 * URLs are read, so a value kept from an earlier row would fail the next.
 */
package cn.com.k12.os.UpDate.util;

import android.net.Uri;

import com.talroro.arad.Arad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HttpurlTest {

    @Test
    public void urlsFollowTheStoredServerTag() {
        // Tag 0 gives the same URLs as tag 3; tag 4 differs from 3 in the API and cloud hosts but
        // keeps the same base URL.
        String[][] expected = {
                // serverTag, API URL, base URL, cloud URL, ad host
                {"1", "http://api.learnhub-dev.example/Version/check", "http://api.learnhub-dev.example/",
                        "http://fifth.learnhub-dev.example/api.php?s=/Cloud/list", "www.learnhub-dev.example"},
                {"2", "http://api.learnhub-test.example/Version/check", "http://api.learnhub-test.example/",
                        "http://fifth.learnhub-test.example/api.php?s=/Cloud/list", "www.learnhub-test.example"},
                {"3", "http://api.learnhub.example/Version/check", "http://api.learnhub.example/",
                        "http://www.learnhub.example/api.php?s=/Cloud/list", "www.learnhub.example"},
                {"4", "http://pre.api.learnhub.example/Version/check", "http://api.learnhub.example/",
                        "http://grid.learnhub.example/api.php?s=/Cloud/list", "grid.learnhub.example"},
                {"0", "http://api.learnhub.example/Version/check", "http://api.learnhub.example/",
                        "http://www.learnhub.example/api.php?s=/Cloud/list", "www.learnhub.example"},
        };
        for (String[] server : expected) {
            Arad.preferences.putInteger("serverTag", Integer.parseInt(server[0]));
            Arad.preferences.flush();
            assertEquals(server[1], Httpurl.getNewHttpUrl("Version", "check"));
            assertEquals(server[2], Httpurl.BaseUrl());
            assertEquals(server[3], Httpurl.getCloudHttpUrl("Cloud", "list"));
            // Only the ad URL's host is compared, via Uri.parse, so its path and query are free to
            // vary.
            assertEquals(server[4], Uri.parse(Httpurl.getAdHttpUrl()).getHost());
        }
    }
}
