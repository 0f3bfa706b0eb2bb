// Stand-in for Firebase Installations' InstallationTokenResult: the result type of
// Installations.getToken(boolean).
package com.google.firebase.installations;

public abstract class InstallationTokenResult {
}
