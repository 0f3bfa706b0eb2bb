/*
 * Carries only an int error code, kept in a public field that can be changed freely.
 */
package client;

/** An ad error as it crosses the ads IPC boundary: just its code. */
public class AdErrorParcel {
    public int code;
}
