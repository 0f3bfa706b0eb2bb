// Stand-in for the Google Mobile Ads SDK's client flag registry (obfuscated as f5.y_2): c() is the
// shared registry, a(flag) a flag's value. No flags are served, so every flag is off.
package f5;

public class y_2 {
    private static final y_2 INSTANCE = new y_2();

    public static y_2 c() {
        return INSTANCE;
    }

    public Object a(Object flag) {
        return Boolean.FALSE;
    }
}
