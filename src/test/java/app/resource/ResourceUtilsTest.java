/*
 * Reads resource values by name through ResourceUtils against the Robolectric application. A name
 * that exists yields its string, a one-element array or an int. Names with no resource yield null,
 * false, 0 or an empty array instead of throwing.
 */
package app.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

    @Test
    public void readsPrefixedStringsAndDefaultsWhenMissing() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("0", ResourceUtils.getString(app, "app_id"));
        // The same name read as an array gives {"0"} when read as a string gives "0".
        assertArrayEquals(new String[]{"0"}, ResourceUtils.getStringArray(app, "app_id"));
        assertEquals(1, ResourceUtils.getInt(app, "version"));

        // For a missing name each getter returns its type's default value.
        assertNull(ResourceUtils.getString(app, "imagex_token"));
        assertFalse(ResourceUtils.getBoolean(app, "imagex_token"));
        assertEquals(0, ResourceUtils.getInt(app, "imagex_token"));
        assertArrayEquals(new String[0], ResourceUtils.getStringArray(app, "imagex_encoded_auth_code"));
    }
}
