/*
 * Single-method interface whose check returns an AsyncResult.
 */
package ads.core;

import concurrent.AsyncResult;

/** Checks that the ad is ready for a click ping. */
public interface ReadinessChecker {
    AsyncResult check();
}
