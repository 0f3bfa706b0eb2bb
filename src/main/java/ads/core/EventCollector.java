package ads.core;

/** Collects an ad's events; nothing here calls into it. */
public interface EventCollector {
}
