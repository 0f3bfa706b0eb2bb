package ads.core;

/** One loaded token. */
public class TokenResult {
}
