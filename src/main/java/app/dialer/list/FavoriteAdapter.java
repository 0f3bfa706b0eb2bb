/*
 * Shows favorite contacts as swipeable rows whose right-hand menu deletes the entry. Each tap,
 * long press and delete goes to a FavoriteListener with the item at the row's current position. An
 * edit-mode flag, shared by binding and the long-press handler, turns swiping off and closes any
 * open menu. setEditMode flips that flag and rebinds every row. The caller's list is used
 * directly, so changes to it need a matching notification to the adapter.
 */
package app.dialer.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aitsuki.swipe.SwipeLayout;
import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.Layout.ItemFavoriteLayout;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import java.util.ArrayList;

import callback.FavoriteClickListener;
import model.FavoriteContact;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.MyFavoriteHolder> {
    private final ArrayList<FavoriteContact> items;
    private final FavoriteListener listener;
    /**
     * Read during binding and on long press; change it through setEditMode so that rows are
     * rebound.
     */
    private boolean editMode = false;
    private final boolean compact;

    public FavoriteAdapter(ArrayList<FavoriteContact> items, boolean compact, FavoriteListener listener) {
        this.items = items;
        this.listener = listener;
        this.compact = compact;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void onBindViewHolder(MyFavoriteHolder holder, int position) {
        holder.content.bind(items.get(position), editMode, compact);
        // In edit mode the swipe flags are set to 0 and any open menu is closed, so a row left
        // open before editing began is shut. Outside edit mode, flag 1 is restored.
        if (editMode) {
            holder.swipeLayout.setSwipeFlags(0);
            holder.swipeLayout.closeMenu(true);
            return;
        }
        holder.swipeLayout.setSwipeFlags(1);
    }

    @Override
    public MyFavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyFavoriteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false));
    }

    public void setEditMode(boolean mode) {
        editMode = mode;
        // Covers every row. The non-empty Boolean.TRUE payload lets the default item animator
        // rebind the existing holder instead of cross-fading a copy, and the default payload path
        // still ends in the two-argument onBindViewHolder.
        notifyItemRangeChanged(0, getItemCount(), Boolean.TRUE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyFavoriteHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        ItemFavoriteLayout content;

        public MyFavoriteHolder(View view) {
            super(view);
            swipeLayout = (SwipeLayout) view;
            content = (ItemFavoriteLayout) view.findViewById(R.id.content);
            content.setFavOnItemClick(new FavoriteClickListener() {
                @Override
                public void onFavoriteClick() {
                    listener.onFavoriteClick(FavoriteAdapter.this.items.get(getBindingAdapterPosition()));
                }

                @Override
                public void onDeleteClick() {
                    listener.onDeleteClick(FavoriteAdapter.this.items.get(getBindingAdapterPosition()));
                }

                @Override
                public void onLongClick() {
                    // Long presses are ignored while editing.
                    if (editMode) {
                        return;
                    }
                    listener.onItemLongClick(FavoriteAdapter.this.items.get(getBindingAdapterPosition()));
                }
            });
            TextViewCustom textViewCustom = (TextViewCustom) view.findViewById(R.id.right_menu);
            textViewCustom.setScaledTextSize(400, 4.0f);
            // -1 is the packed ARGB value for opaque white.
            textViewCustom.setTextColor(-1);
            textViewCustom.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    onMenuClick(view2);
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    onItemClick(view2);
                }
            });
        }

        public void onMenuClick(View view) {
            // The menu button and the content's own delete callback both report onDeleteClick.
            FavoriteAdapter.this.listener.onDeleteClick(FavoriteAdapter.this.items.get(getBindingAdapterPosition()));
        }

        public void onItemClick(View view) {
            // A tap on the content while its delete menu is open does not open the item.
            if (swipeLayout.isRightMenuOpened()) {
                return;
            }
            FavoriteAdapter.this.listener.onItemClick(FavoriteAdapter.this.items.get(getBindingAdapterPosition()));
        }
    }

    public interface FavoriteListener {
        void onItemClick(FavoriteContact contact);

        void onDeleteClick(FavoriteContact contact);

        void onItemLongClick(FavoriteContact contact);

        void onFavoriteClick(FavoriteContact contact);
    }
}
