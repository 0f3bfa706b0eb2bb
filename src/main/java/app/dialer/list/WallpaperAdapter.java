/*
 * onBindViewHolder reads each wallpaper's local path, progress text and name afresh. A caller that
 * changes a wallpaper must therefore notify the adapter before its tile updates. setSelectedPath
 * stores the new path and rebinds every tile so the frame moves. TileHolder builds each tile's
 * views once, and its handlers look up the item by the holder's current adapter position at the
 * moment of the tap.
 */
package app.dialer.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.quaronia.ScreenUtils;
import app.wallpaper.Wallpaper;

/**
 * The wallpaper grid: one tile per item of the caller's list (kept by reference, tiles bound by
 * list index). A downloaded tile shows its file; one still to download shows a download mark. The
 * tile whose file is the current wallpaper is framed.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.TileHolder> {

    public interface WallpaperAdapterListener {
        /** A tap: download it, or preview it when it is already downloaded. */
        void onWallpaperSelected(Wallpaper wallpaper);

        /** A long press: preview it when it is downloaded. */
        void onWallpaperDetail(Wallpaper wallpaper);
    }

    /** Tiles take one grid column; the host spans view type 0 over both. */
    private static final int TYPE_TILE = 1;

    private final ArrayList<Wallpaper> items;
    private final WallpaperAdapterListener listener;
    private String selectedPath;

    public WallpaperAdapter(ArrayList<Wallpaper> items, String selectedPath, WallpaperAdapterListener listener) {
        this.items = items;
        this.selectedPath = selectedPath;
        this.listener = listener;
    }

    /**
     * Rebinds every tile because both the previously framed tile and the newly framed one must
     * redraw.
     */
    public void setSelectedPath(String path) {
        selectedPath = path;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is a tile; no position ever returns view type 0.
        return TYPE_TILE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TileHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        Wallpaper wallpaper = items.get(position);
        String path = wallpaper.getLocalPath();
        // A null or empty path counts as not downloaded.
        boolean local = path != null && !path.isEmpty();
        if (local) {
            Glide.with(holder.image).load(new File(path)).centerCrop().into(holder.image);
            holder.mark.setVisibility(ImageView.GONE);
        } else {
            // Clearing cancels any pending load and drops the image a recycled holder showed for
            // another item.
            Glide.with(holder.image).clear(holder.image);
            holder.mark.setVisibility(ImageView.VISIBLE);
        }
        // A non-null progress text replaces the name.
        holder.label.setText(wallpaper.getProgressText() != null ? wallpaper.getProgressText() : wallpaper.getName());
        // The stroke is always drawn at the same width, transparent when the tile is not selected,
        // so every tile keeps the same size. The frame colour needs a downloaded path equal to
        // selectedPath.
        holder.frame.setStroke(holder.strokeWidth, local && path.equals(selectedPath) ? Color.parseColor("#007AFF") : Color.TRANSPARENT);
    }

    public class TileHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView mark;
        final TextView label;
        /**
         * Each holder owns its own drawable, so changing one tile's stroke never affects another
         * tile.
         */
        final GradientDrawable frame = new GradientDrawable();
        final int strokeWidth;

        TileHolder(Context context) {
            super(new FrameLayout(context));
            FrameLayout tile = (FrameLayout) itemView;
            int width = ScreenUtils.getScreenWidth(context);
            // At 1080 px wide: padding 10, stroke 8 (7 + 1), corner radius 27, tile height 864 and
            // download mark 108 px square.
            int pad = width / 100;
            strokeWidth = width / 150 + 1;
            frame.setCornerRadius(width / 40f);
            frame.setColor(Color.parseColor("#3A3A3C"));
            tile.setBackground(frame);
            tile.setPadding(pad, pad, pad, pad);
            // The tile is full width and 4/5 of the screen width tall. The margins set right after
            // change this same params object, so they take effect without setting it again.
            tile.setLayoutParams(new RecyclerView.LayoutParams(-1, width * 4 / 5));
            ((RecyclerView.LayoutParams) tile.getLayoutParams()).setMargins(pad, pad, pad, pad);

            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(image, -1, -1);

            mark = new ImageView(context);
            mark.setImageResource(android.R.drawable.stat_sys_download);
            tile.addView(mark, new FrameLayout.LayoutParams(width / 10, width / 10, Gravity.CENTER));

            label = new TextView(context);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            label.setSingleLine(true);
            tile.addView(label, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

            // The position is read at tap time, so the item matches what the tile currently shows.
            tile.setOnClickListener(v -> listener.onWallpaperSelected(items.get(getAdapterPosition())));
            tile.setOnLongClickListener(v -> {
                listener.onWallpaperDetail(items.get(getAdapterPosition()));
                return true;
            });
        }
    }
}
