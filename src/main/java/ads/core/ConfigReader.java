/*
 * Typed configuration lookups by string key, where every call supplies its own fallback value.
 */
package ads.core;

public interface ConfigReader {
    String getString(String key, String defaultValue);

    Double getDouble(String key, double defaultValue);

    Long getLong(String key, long defaultValue);

    Boolean getBoolean(String key, boolean defaultValue);
}
