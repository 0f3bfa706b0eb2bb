package app.client;

/**
 * Marker type of ClientConfig's constructor; never instantiated, always passed as null.
 */
final class ClientConfigMarker {
}
