package ads.core;

/** A config of some type; it declares no members. */
public interface TypedConfig {
}
