package r5;

/**
 * Receives the outcome of a_2.a(): the generated query info, or the reason it could not be made.
 */
public abstract class b_2
{
    public abstract void onSuccess(a_2 queryInfo);

    public abstract void onFailure(String error);
}
