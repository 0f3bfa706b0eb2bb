package ads.core;

/** A ValueProvider that builds its value from other providers. */
public interface InstanceFactory extends ValueProvider {
}
