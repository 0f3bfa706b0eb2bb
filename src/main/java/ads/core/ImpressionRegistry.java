/*
 * Receives a controller that has shown an impression.
 */
package ads.core;

/** Keeps the controllers that have shown an impression. */
public interface ImpressionRegistry {
    void register(AdBaseController controller);
}
