/*
 * A flag's default and its live value. get() asks the client flag store for this flag, using the
 * Flag object itself as the key.
 */
package ads.core;

import client.ClientConfig;

/** One ads client flag with its default value, in the box type its readers cast to. */
public final class Flag {
    private final Object defaultValue;

    public Flag(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object getDefault() {
        return this.defaultValue;
    }

    /** The flag's current value. */
    public Object get() {
        // Flag does not override equals, so lookups match by object identity: only these exact
        // instances find their entries.
        return ClientConfig.flags().get(this);
    }
}
