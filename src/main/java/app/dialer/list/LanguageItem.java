/*
 * Holds one selectable language entry: an icon resource, a display title, a locale code and a
 * mutable selected flag. Six nested classes each expose one shared instance for a fixed language,
 * and only English starts selected. Each INSTANCE is a single object, so calling setSelected on it
 * changes the flag for every list that holds it.
 */
package app.dialer.list;

import com.zentelin.icaller.callscreen.iphonedialer.R;

public class LanguageItem {
    private boolean selected;
    private final int iconRes;
    private final String title;
    /**
     * A short locale code such as "fr", returned by getLocale.
     */
    private String locale;

    /**
     * selected sets only the initial state; later changes come through setSelected.
     */
    public LanguageItem(int icon, String title, boolean selected, String locale) {
        this.iconRes = icon;
        this.title = title;
        this.selected = selected;
        this.locale = locale;
    }

    public int getIconRes() {
        return iconRes;
    }

    public final String getLocale() {
        return this.locale;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static final class EnglishLanguage extends LanguageItem {
        /**
         * Created once when the class is first used; the private constructor prevents any other
         * copies.
         */
        public static final EnglishLanguage INSTANCE = new EnglishLanguage();
        private EnglishLanguage() {
            super(R.drawable.english_icon, "English", true, "en");
        }
    }

    public static final class FrenchLanguage extends LanguageItem {
        public static final FrenchLanguage INSTANCE = new FrenchLanguage();
        private FrenchLanguage() {
            super(R.drawable.france_icon, "French", false, "fr");
        }
    }

    public static final class HindiLanguage extends LanguageItem {
        public static final HindiLanguage INSTANCE = new HindiLanguage();
        private HindiLanguage() {
            super(R.drawable.hindi_icon, "Hindi", false, "hi");
        }
    }

    public static final class IndonesianLanguage extends LanguageItem {
        public static final IndonesianLanguage INSTANCE = new IndonesianLanguage();
        private IndonesianLanguage() {
            super(R.drawable.indonesia_icon, "Indonesian", false, "id");
        }
    }

    public static final class SpanishLanguage extends LanguageItem {
        public static final SpanishLanguage INSTANCE = new SpanishLanguage();
        private SpanishLanguage() {
            super(R.drawable.spanish_icon, "Spanish", false, "es");
        }
    }

    public static final class VietnameseLanguage extends LanguageItem {
        public static final VietnameseLanguage INSTANCE = new VietnameseLanguage();
        private VietnameseLanguage() {
            super(R.drawable.vietnamese_icon, "Vietnamese", false, "vi");
        }
    }
}
