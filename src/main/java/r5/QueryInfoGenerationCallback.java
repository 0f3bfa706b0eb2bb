/*
 * Abstract callback with one success and one failure method; subclasses must implement both.
 */
package r5;

/**
 * Receives the outcome of QueryInfo.generate(): the generated query info, or the reason it could
 * not be made.
 */
public abstract class QueryInfoGenerationCallback
{
    public abstract void onSuccess(QueryInfo queryInfo);

    public abstract void onFailure(String error);
}
