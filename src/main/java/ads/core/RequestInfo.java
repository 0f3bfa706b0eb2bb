package ads.core;

/** Logger input or output that NoOpLoggerBuilder ignores. */
public class RequestInfo {
}
