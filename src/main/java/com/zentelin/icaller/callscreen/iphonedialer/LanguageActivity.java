/*
 * Shows six languages in a list, marks the one whose locale matches the saved code, and lets the
 * user pick and save a new one. onCreate reads the saved code and name from the PHONE_DIALER
 * preferences into two fields, setupViews builds the list and wires the buttons, and the adapter
 * callback overwrites those fields as rows are tapped. Saving waits for the ad helper's callback,
 * then writes both fields back, applies the locale through LocaleHelper and restarts
 * OptionActivity in a cleared task. ArrayAsCollection and the two static helpers after it back
 * arrayListOf, which builds the initial list from an array.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdCallback;

import kotlin.collections.ArraysKt;

import common.BaseActivity;
import common.LanguageBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.CollectionToArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;

import app.dialer.list.LanguageAdapter;
import app.dialer.list.LanguageItem;

import locale.LocaleHelper;

import app.quaronia.AppSettings;

public final class LanguageActivity extends BaseActivity {
/**
 * Assigned in onCreate before setupViews runs; setupViews reads rcvLanguages, saveButton and
 * backButton from it, so calling setupViews earlier would throw a NullPointerException.
 */
private LanguageBinding binding;

    /**
     * Locale code of the current choice; it is compared with each item's getLocale() to mark the
     * selected row and passed to new Locale(...) on save.
     */
    private String languageCode = "en"; // Default value

    /**
     * Display title kept next to the code so saveAndRestart can store it under LANGUAGE_READABLE
     * without looking it up again.
     */
    private String languageName = "English"; // Default value
    /**
     * Both views are looked up after setupViews and recoloured by theme at the end of onCreate.
     */
    RelativeLayout mainRelativeLayout;
    TextView title;


    /**
     * Returns "en" when the key has never been written; onCreate reads key LANGUAGE, the same key
     * saveAndRestart writes.
     */
    public static final String readLanguageCode(Context context, String key) {
        return context.getSharedPreferences("PHONE_DIALER", Context.MODE_PRIVATE).getString(key, "en");
    }




    /**
     * Same lookup as readLanguageCode but with "English" as the fallback, used with the
     * LANGUAGE_READABLE key.
     */
    public static final String readLanguageName(Context context, String key) {
        return context.getSharedPreferences("PHONE_DIALER", Context.MODE_PRIVATE).getString(key, "English");
    }
    /**
     * The selection mark is computed from languageCode once, here, so this must run after onCreate
     * has restored that field.
     */
    private final void setupViews() {
        // The order of this array is the order the rows appear in.
        ArrayList languages = arrayListOf(new LanguageItem[]{LanguageItem.EnglishLanguage.INSTANCE, LanguageItem.FrenchLanguage.INSTANCE, LanguageItem.HindiLanguage.INSTANCE, LanguageItem.IndonesianLanguage.INSTANCE, LanguageItem.SpanishLanguage.INSTANCE, LanguageItem.VietnameseLanguage.INSTANCE});
        Iterator iterator = languages.iterator();

        // Each item is set selected or cleared, so a saved code matching none of the six leaves
        // every row unselected.
        while(iterator.hasNext()) {
            LanguageItem item = (LanguageItem) iterator.next();
            item.setSelected(Objects.equals(languageCode, item.getLocale()));
        }

        RecyclerView recyclerView = binding.rcvLanguages;
        setVerticalLayoutManager(recyclerView);
        LanguageAdapter adapter = new LanguageAdapter(languages);
        // The callback only records the tapped item in the two fields; nothing reaches preferences
        // until the save button is pressed, so backing out discards the choice.
        adapter.setOnItemSelected(new Function1<LanguageItem, Unit>() {
            @Override
            public Unit invoke(LanguageItem item) {
                this.onSelected(item);
                return Unit.INSTANCE;
            }

            public final void onSelected(LanguageItem item) {
                languageCode = item.getLocale();
                languageName = item.getTitle();

            }
        });

        binding.rcvLanguages.setAdapter(adapter);

        // Saving is deferred to the ad helper: saveAndRestart runs when the helper invokes execute
        // on the callback.
        binding.saveButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OptionActivity.showSecondInterstitialIfDue(LanguageActivity.this, (new AdCallback() {
                    @Override
                    public void execute() {
                        LanguageActivity.saveAndRestart(LanguageActivity.this, view);
                    }
                }));

            }
        });

        // Routing through onBackPressed gives this button the same ad gating as the system back
        // key.
        binding.backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Persists the chosen code and name with apply(), which updates memory at once and writes to
     * disk in the background, then starts OptionActivity with NEW_TASK | CLEAR_TASK so the
     * existing task is cleared and screens are recreated after setLocale; finish closes this
     * screen.
     */
    @SuppressLint("WrongConstant")
    public static final void saveAndRestart(LanguageActivity activity, View view) {
        Log.d("TAG", "initUI: " + activity.languageCode);
        savePref(activity, "LANGUAGE", activity.languageCode);

        savePref(activity, "LANGUAGE_READABLE", activity.languageName);
        // A bare code such as "fr" gives a language-only Locale with no country part.
        LocaleHelper.setLocale(activity, new Locale(activity.languageCode));
        Intent intent = new Intent(activity, OptionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }


    /**
     * Top-to-bottom, non-reversed list built with the RecyclerView's own context.
     */
    public static final void setVerticalLayoutManager(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
    }


    /**
     * Writes into the same PHONE_DIALER file that readLanguageCode and readLanguageName read.
     */
    public static final void savePref(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("PHONE_DIALER", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The activity finishes when the ad helper calls execute, not through super.onBackPressed().
     */
    @Override
    public void onBackPressed() {
        OptionActivity.showSecondInterstitialOnCount(LanguageActivity.this, (new AdCallback() {
            @Override
            public void execute() {
                LanguageActivity.this.finish();
            }
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on and hides the status bar while this screen is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflates the view binding and shows its root; setupViews below depends on binding being
        // assigned here.
        binding = LanguageBinding.inflate(getLayoutInflater());
        RelativeLayout root = binding.getRoot();
        setContentView(root);

        // Restore the saved language, falling back to English
        String savedLanguageCode = readLanguageCode(this, "LANGUAGE");

        languageCode = (savedLanguageCode != null) ? savedLanguageCode : "en";

        String savedLanguageName = readLanguageName(this, "LANGUAGE_READABLE");
        languageName = (savedLanguageName != null) ? savedLanguageName : "English";


        // Runs after both fields are restored, since it marks the selected row from languageCode.
        setupViews();
        mainRelativeLayout = findViewById(R.id.main_relative);
        title = findViewById(R.id.title);



        // The banner goes into the fl_adplaceholder3 container through OptionActivity's helper.
        OptionActivity.showBannerInto(this, findViewById(R.id.fl_adplaceholder3));
        // Colours are applied in code after setContentView, so they override whatever the layout
        // sets for these two views.
        if (AppSettings.isDarkTheme(this)) {
            title.setTextColor(Color.BLACK);
            mainRelativeLayout.setBackgroundColor(Color.WHITE);

        } else {

            mainRelativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_theme_color));
            title.setTextColor(getResources().getColor(R.color.white));
        }


    }

    // Read-only collection view over an array
    public static final class ArrayAsCollection<T> implements Collection<T> {
        /**
         * Held by reference, not copied, so later writes to the array show through this view.
         */
        private final T[] values;
        /**
         * When true and the array's runtime class is exactly Object[], toArray hands back the
         * array itself instead of a copy.
         */
        private final boolean reuse;

        public ArrayAsCollection(T[] values, boolean reuse) {
            this.values = values;
            this.reuse = reuse;
        }

        @Override
        public boolean add(T o) {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        @Override
        public boolean addAll(Collection elements) {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        @Override
        public void clear() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        @Override
        public boolean contains(Object element) {
            // Linear scan over the backing array.
            return ArraysKt.contains(this.values, element);
        }

        @Override
        public boolean containsAll(Collection elements) {
            // An empty argument counts as contained, even when this collection is empty too.
            if (elements.isEmpty()) {
                return true;
            }
            for (Object element : elements) {
                if (!contains(element)) {
                    return false;
                }
            }
            return true;
        }

        public int arrayLength() {
            return this.values.length;
        }

        @Override
        public boolean isEmpty() {
            return this.values.length == 0;
        }

        @Override
        public Iterator iterator() {
            return ArrayIteratorKt.iterator(this.values);
        }

        @Override
        public boolean remove(Object element) {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        @Override
        public boolean removeAll(Collection elements) {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        @Override
        public boolean retainAll(Collection elements) {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        @Override
        public final int size() {
            return this.arrayLength();
        }

        @Override
        public final Object[] toArray() {
            // With reuse true and a plain Object[] array, the caller receives the backing array
            // itself; otherwise a fresh Object[] copy.
            return LanguageActivity.copyToArray(this.values, this.reuse);
        }

        @Override
        public <T> T[] toArray(T[] array) {
            return (T[]) CollectionToArray.toArray(this, array);
        }
    }

    /**
     * Returns a new ArrayList with the elements in order; an empty call skips the wrapper.
     * Example: setupViews passes an explicit LanguageItem[] of six items, whose runtime class is
     * not Object[], so copyToArray copies them into a new Object[] of length 6.
     */
    public static <T> ArrayList<T> arrayListOf(T... elements) {
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(new ArrayAsCollection<>(elements, true));
    }

    /**
     * An array of a narrower type such as String[] is copied into a real Object[] of the same
     * length, so any Object can be stored into the result without an ArrayStoreException.
     */
    public static final <T> Object[] copyToArray(T[] array, boolean reuse) {
        if (reuse && Objects.equals(array.getClass(), Object[].class)) {
            return array;
        } else {
            return Arrays.copyOf(array, array.length, Object[].class);
        }
    }
}
