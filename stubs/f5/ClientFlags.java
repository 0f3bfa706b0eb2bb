// Stand-in for the Google Mobile Ads SDK's client flag registry: instance() is the shared registry,
// get(flag) a flag's value. No flags are served, so every flag is off.
package f5;

public class ClientFlags {
    private static final ClientFlags INSTANCE = new ClientFlags();

    public static ClientFlags instance() {
        return INSTANCE;
    }

    public Object get(Object flag) {
        return Boolean.FALSE;
    }
}
