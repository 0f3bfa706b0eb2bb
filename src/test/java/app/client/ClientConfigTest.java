/*
 * Checks that any ClientConfig, whatever its field values, equals ClientConfig.DEFAULT and has the
 * same hash code, though it does not equal a string. Also checks that ClientFactory.b with
 * all-null arguments throws NullPointerException.
 */
package app.client;

import static org.junit.Assert.*;

import org.junit.Test;

public class ClientConfigTest {
    @Test
    public void everyConfigEqualsDefaultAndFactoryNeverBuilds() {
        ClientConfig other = new ClientConfig(true, true, "n", true, "t", "e", true, 1L, 2L, null);
        assertEquals(ClientConfig.DEFAULT, other);
        assertEquals(ClientConfig.DEFAULT.hashCode(), other.hashCode());
        assertNotEquals(ClientConfig.DEFAULT, "config");
        try {
            new ClientFactory().b(null, null, null, null, null, null);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
