// Stand-in for play-services-basement's common.internal.Objects (obfuscated as b6.m_2):
// a = equal, b = hashCode(Object...).
package b6;

import java.util.Arrays;
import java.util.Objects;

public final class m_2 {
    public static boolean a(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int b(Object... values) {
        return Arrays.hashCode(values);
    }
}
