/*
 * Answers every flag lookup from one shared instance with that flag's own default, so no value is
 * ever overridden here.
 */
package client;

import ads.core.Flag;

/** The ads client's flag values: each flag's default. */
public final class ClientConfig {
    private static final ClientConfig FLAGS = new ClientConfig();

    public static ClientConfig flags() {
        return FLAGS;
    }

    public Object get(Flag flag) {
        return flag.getDefault();
    }
}
