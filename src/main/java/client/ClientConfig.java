package client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ads.core.Flag;

/** The ads client's flag values: a value set from the server wins, else the flag's default. */
public final class ClientConfig {
    private static final ClientConfig FLAGS = new ClientConfig();
    private final Map<Flag, Object> values = new ConcurrentHashMap<>();

    public static ClientConfig flags() {
        return FLAGS;
    }

    public Object get(Flag flag) {
        Object value = this.values.get(flag);
        return value != null ? value : flag.getDefault();
    }

    public void set(Flag flag, Object value) {
        this.values.put(flag, value);
    }
}
