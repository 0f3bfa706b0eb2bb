package ads.core;

/** The instance SingletonHolder shares; it holds nothing. */
final class SharedInstance {
}
