/*
 * Inflates activity_language and looks up the list, save and back views once, so LanguageActivity
 * can use them as fields. The layout's root has to be a RelativeLayout for the cast in inflate,
 * and each field is null if its id is missing from the layout.
 */
package common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.icaller.callscreen.iphonedialer.R;

/** The views of activity_language that LanguageActivity uses (written by hand: no view binding here). */
public final class LanguageBinding {
    private final RelativeLayout rootView;
    public final RecyclerView rcvLanguages;
    public final View saveButton;
    public final View backButton;

    private LanguageBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        this.rcvLanguages = rootView.findViewById(R.id.rcv_languages);
        this.saveButton = rootView.findViewById(R.id.save_button);
        this.backButton = rootView.findViewById(R.id.back_button);
    }

    public static LanguageBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches getRoot itself.
        return new LanguageBinding((RelativeLayout) inflater.inflate(R.layout.activity_language, null, false));
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
