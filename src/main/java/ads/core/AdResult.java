package ads.core;

/** An ad result reported through ResultCallback; nothing here reads into it. */
public class AdResult {
}
