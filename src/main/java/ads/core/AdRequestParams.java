package ads.core;

/** The parameters of one ad request; nothing here reads into them. */
public class AdRequestParams {
}
