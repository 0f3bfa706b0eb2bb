// Stand-in for play-services-base's GoogleApiClient (obfuscated as z5.f_2): a_2 =
// ConnectionCallbacks, b_2 = OnConnectionFailedListener.
package z5;

public abstract class f_2 {
    public interface a_2 {
    }

    public interface b_2 {
    }
}
