package ads.core;

/** An ad's settings; nothing here reads into them. */
public class AdSettings {
}
