/*
 * Inflates one language_item row and finds its icon, title and check views once, so an adapter can
 * set them for each row without repeated lookups. Each field is null if the layout lacks that id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zentelin.icaller.callscreen.iphonedialer.R;

/** The views of one language_item row (written by hand: no view binding here). */
public final class LanguageItemBinding {
    private final View rootView;
    public final AppCompatImageView icon;
    public final TextView title;
    public final View cbCheck;

    private LanguageItemBinding(View rootView) {
        this.rootView = rootView;
        this.icon = rootView.findViewById(R.id.icon);
        this.title = rootView.findViewById(R.id.title);
        this.cbCheck = rootView.findViewById(R.id.cb_check);
    }

    public static LanguageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns the parent rather than the row, so the
        // lookups and getRoot would use the parent; RecyclerView rows need false, as RecyclerView
        // adds the view itself.
        return new LanguageItemBinding(inflater.inflate(R.layout.language_item, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
