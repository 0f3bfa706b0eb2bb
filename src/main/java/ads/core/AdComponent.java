/*
 * Supplies the request parameters for a component's ad request.
 */
package ads.core;

public interface AdComponent {
    AdRequestParams adRequestParams();
}
