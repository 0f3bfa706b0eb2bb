/*
 * Marker interface that adds no members to TypedConfig and only narrows the type.
 */
package ads.core;

public interface KeyTypeConfig extends TypedConfig {
}
