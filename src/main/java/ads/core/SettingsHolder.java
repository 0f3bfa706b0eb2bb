/*
 * Single-method interface whose current returns an AdSettings value.
 */
package ads.core;

/** Gives the settings in force now. */
public interface SettingsHolder {
    AdSettings current();
}
