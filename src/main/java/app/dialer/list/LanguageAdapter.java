/*
 * Shows a list of languages, one of them marked selected, with an icon, a title and a check mark
 * for each. A tap goes through onItemClick. It moves the selection flag in the shared LanguageItem
 * objects to that row, redraws the whole list, and then reports the item to the optional
 * onItemSelected callback. Colors and backgrounds follow the theme reported by
 * AppSettings.isLightTheme.
 */
package app.dialer.list;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import app.quaronia.AppSettings;
import databinding.LanguageItemBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
    private List<? extends LanguageItem> items;
    /**
     * Optional: when it is null, a tap still moves the selection but reports nothing.
     */
    private Function1<? super LanguageItem, Unit> onItemSelected;

    public LanguageAdapter(List<? extends LanguageItem> items) {
        this.items = items;
    }

    public static final void onItemClick(
            LanguageAdapter adapter,
            LanguageHolder holder,
            LanguageItem item,
            View view) {
        // Uses the holder's position at click time, while item is the one captured when the row
        // was bound.
        adapter.updateSelection(holder.getBindingAdapterPosition());
        Function1 callback = adapter.onItemSelected;
        if (callback != null) {
            callback.invoke(item);
        }
    }

    /**
     * Reached only when the loop counter in updateSelection has wrapped below zero.
     */
    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Sets each item's flag to whether its index equals selectedIndex. For example, 2 on six items
     * selects only the third, and an index outside the list, such as -1, clears every flag. A full
     * redraw is needed because the previous selection could be in any row.
     */
    private final void updateSelection(int selectedIndex) {
        int idx = 0;
        for (LanguageItem item : this.items) {
            int idx2 = idx;
            idx++;
            if (idx2 < 0) {
                throwIndexOverflow();
            }
            item.setSelected(selectedIndex == idx2);
        }
        notifyDataSetChanged();
    }

    public static final void loadImage(ImageView imageView, int resourceId) {
        try {
            Glide.with(imageView.getContext()).load(resourceId).into(imageView);
        } catch (Exception ex) {
            Log.e("ImageView", "loadImageFromResourceId " + ex);
        }
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LanguageItemBinding binding = LanguageItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new LanguageHolder(this, binding);
    }

    public final void setOnItemSelected(Function1<? super LanguageItem, Unit> listener) {
        this.onItemSelected = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        LanguageItem item = this.items.get(position);
        // The listener is replaced on every bind, so it always refers to the item now shown in
        // this row.
        holder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LanguageAdapter.onItemClick(LanguageAdapter.this, holder, item, view);
            }
        });
        AppCompatImageView appCompatImageView = holder.getBinding().icon;
        loadImage(appCompatImageView, item.getIconRes());
        holder.getBinding().title.setText(item.getTitle());
        // A disabled view does not fire its click listener, so the current choice cannot be picked
        // again.
        holder.getBinding().getRoot().setEnabled(!item.isSelected());
        View view = holder.getBinding().cbCheck;
        view.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        holder.getBinding().title.setTextColor(holder.itemView.getContext().getColor(!item.isSelected() ? R.color.black : R.color.text_title_color));
        if (AppSettings.isLightTheme(holder.itemView.getContext())) {
            holder.getBinding().title.setTextColor(Color.BLACK);
            holder.itemView.setBackgroundResource(R.drawable.bg_round_gray);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.sel_tv_done_dark);
            holder.getBinding().title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
        }
    }

    public final class LanguageHolder extends RecyclerView.ViewHolder {
        private final LanguageItemBinding binding;
        final LanguageAdapter owner;

        public LanguageHolder(LanguageAdapter adapter, LanguageItemBinding binding) {
            super(binding.getRoot());
            this.owner = adapter;
            this.binding = binding;
        }

        public final LanguageItemBinding getBinding() {
            return this.binding;
        }
    }
}
