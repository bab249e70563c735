/*
 * Robolectric creates the manifest's application before the test, so its start-up has already
 * filled Arad's static fields.
 */
package cn.com.k12.os;

import com.talroro.arad.Arad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class OsApplicationTest {

    /** Android creates the application named in the manifest; its start fills Arad. */
    @Test
    public void startFillsAradAndServerTag() {
        assertSame(OsApplication.getContext(), Arad.app);
        assertNotNull(Arad.http);
        assertNotNull(Arad.imageLoader);
        assertNotNull(Arad.bus);
        assertNotNull(Arad.app.deviceInfo);
        assertEquals("arad_preference", Arad.app.config.preferencesName);
        // Reading the raw SharedPreferences shows serverTag 3 was committed, not just left in the
        // Preferences editor, whose puts are unseen until flush.
        assertEquals(3, Arad.app.getSharedPreferences("arad_preference", 0).getInt("serverTag", 0));
        assertEquals(3, Arad.preferences.getInteger("serverTag"));
    }
}
