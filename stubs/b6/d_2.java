// Stand-in for play-services-base's common.internal.ClientSettings (obfuscated as b6.d_2).
package b6;

public final class d_2 {
}
