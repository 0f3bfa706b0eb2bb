// Stand-in for play-services-base's signin.internal.SignInClientImpl (obfuscated as v6.a_2): M is
// its static int that the sign-in client builder reads.
package v6;

public final class a_2 {
    public static int M;
}
