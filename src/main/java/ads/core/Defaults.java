/*
 * Exposes one shared DefaultsImpl instance as the interface constant DEFAULT.
 */
package ads.core;

public interface Defaults {
    Defaults DEFAULT = new DefaultsImpl();
}
