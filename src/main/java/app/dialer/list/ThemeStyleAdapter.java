/*
 * Shows a fixed set of six theme style tiles and tracks which one is selected. Tapping a tile that
 * is not selected moves selectedPosition to it, rebinds the old and new tiles, and saves the
 * choice through AppSettings.setStyle. The first two tiles are created in preview mode. The
 * animated flag is passed to every tile, and setAnimated rebinds all of them when it changes.
 */
package app.dialer.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelin.icaller.callscreen.iphonedialer.R;

import app.quaronia.AppSettings;
import app.quaronia.StyleItemView;

public class ThemeStyleAdapter extends RecyclerView.Adapter<ThemeStyleAdapter.StyleHolder> {

    public class StyleHolder extends RecyclerView.ViewHolder {
        StyleItemView view;

        public StyleHolder(final StyleItemView styleView) {
            super(styleView);
            this.view = styleView;
            styleView.setOnStyleClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onStyleClick(styleView, view);
                }
            });
        }

        public void onStyleClick(StyleItemView view, View view2) {
            int position = getBindingAdapterPosition();
            // Tapping the selected tile does nothing. For example, with tile 1 selected, tapping
            // tile 3 rebinds tiles 1 and 3 and saves 3 as the style.
            if (position != ThemeStyleAdapter.this.selectedPosition) {
                int previous = ThemeStyleAdapter.this.selectedPosition;
                ThemeStyleAdapter.this.selectedPosition = position;
                ThemeStyleAdapter.this.notifyItemChanged(previous);
                ThemeStyleAdapter.this.notifyItemChanged(position);
                AppSettings.setStyle(view.getContext(), position);
            }
        }
    }

    public interface StyleListener {
    }

    public class PreviewStyleHolder extends StyleHolder {
        public PreviewStyleHolder(ThemeStyleAdapter themeStyleAdapter, StyleItemView view) {
            super(view);
            view.setPreviewMode();
        }
    }

    private final StyleListener listener;
    private int selectedPosition;
    private boolean animated;

    public ThemeStyleAdapter(int selectedPosition, boolean animated, StyleListener listener) {
        this.listener = listener;
        this.selectedPosition = selectedPosition;
        this.animated = animated;
    }

    @Override
    public void onBindViewHolder(StyleHolder holder, int position) {
        // Picks the image by position: 0 to 4 each map to their own drawable, and any other
        // position gets new_im_style_5, which with six tiles can only be 5. The tile shows as
        // selected when position equals selectedPosition.
        holder.view.bind(position != 0 ? position != 1 ? position != 2 ? position != 3 ? position != 4 ? R.drawable.new_im_style_5 : R.drawable.im_style_4 : R.drawable.im_style_3 : R.drawable.im_style_2 : R.drawable.new_im_style_1 : R.drawable.im_style_0, position == this.selectedPosition, this.animated);
    }

    @Override
    public StyleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 2) {
            return new PreviewStyleHolder(this, new StyleItemView(viewGroup.getContext()));
        }
        return new StyleHolder(new StyleItemView(viewGroup.getContext()));
    }

    public void setAnimated(boolean animated) {
        if (this.animated != animated) {
            this.animated = animated;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int i) {
        // Positions 0 and 1 get type 2, which onCreateViewHolder turns into preview holders; all
        // other positions get type 1.
        return i == 0 || i == 1 ? 2 : 1;
    }
}
