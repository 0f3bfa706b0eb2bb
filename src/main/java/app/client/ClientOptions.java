package app.client;

/**
 * The options ClientFactory is built with (an API options type, distinct from ClientConfig).
 */
interface ClientOptions extends z5.a_2.d_2 {
}
