package ads.core;

/** Signals gathered from the mediation adapter; nothing here reads into them. */
public interface AdapterSignals {
}
