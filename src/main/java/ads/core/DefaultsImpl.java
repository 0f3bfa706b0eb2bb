package ads.core;

/** The one Defaults instance; it adds nothing. */
final class DefaultsImpl implements Defaults {
}
