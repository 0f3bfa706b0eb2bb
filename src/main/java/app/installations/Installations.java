package app.installations;

import w6.j_2;

/**
 * Both methods hand back a j_2 result rather than a plain value.
 */
public interface Installations {

    j_2<com.google.firebase.installations.g_2> getToken(boolean refresh);

    j_2<String> getId();
}
