// Stand-in for the Google Mobile Ads SDK's version info parcel: the SDK version a JS engine is made
// for. Nothing here reads it.
package versioninfo;

public class VersionInfo {
}
