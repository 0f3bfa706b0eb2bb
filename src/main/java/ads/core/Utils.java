/*
 * Holds no members and cannot be subclassed, so there is nothing to call.
 */
package ads.core;

public final class Utils {
}
