/*
 * Shows call-history records under one header row, as swipeable rows whose right-hand menu deletes
 * a record. records is the caller's list and filtered is what the rows show; filterMissed,
 * resetFilter, removeRecord and clearAll keep the two in step and notify the view. An edit-mode
 * flag, shared by binding and the long-press handler, turns swiping off. showMissedOnly remembers
 * the missed-only filter so that resetFilter can reapply it. Taps, long presses, favorite and
 * delete actions go to a RecentListener with the record at the row's current position.
 */
package app.dialer.list;

import android.view.LayoutInflater;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aitsuki.swipe.SwipeLayout;
import com.zentelin.icaller.callscreen.iphonedialer.Helper.TextViewCustom;
import com.zentelin.icaller.callscreen.iphonedialer.Layout.RecentLayout;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import java.util.ArrayList;
import java.util.Iterator;

import callback.FavoriteClickListener;
import model.PhoneAccount;
import model.RecentItem;
import widget.RecentHeaderView;

/**
 * Position 0 is a header row and record rows start at position 1. Every lookup into filtered
 * subtracts 1, and the index passed to notifyItemRemoved() adds 1.
 */
public class RecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list object the caller passed in, so clearing or removing here also changes the
     * caller's list.
     */
    private final ArrayList<RecentItem> records;
    /**
     * Starts as a copy of records and is rebuilt by each filter call.
     */
    private final ArrayList<RecentItem> filtered;
    private final ArrayList<PhoneAccount> accounts;
    private boolean editMode;
    private final RecentListener listener;
    private final boolean showCallType;
    /**
     * Set by filterMissed and read only by resetFilter.
     */
    private boolean showMissedOnly;

    class RecentHeaderHolder extends RecyclerView.ViewHolder {
        public RecentHeaderHolder(RecentHeaderView headerView) {
            super(headerView);
        }
    }

    public class RecentHolder extends RecyclerView.ViewHolder {
        RecentLayout content;
        SwipeLayout swipeLayout;

        public RecentHolder(View view) {
            super(view);
            this.swipeLayout = (SwipeLayout) view;
            this.content = (RecentLayout) view.findViewById(R.id.content);
            content.setFavOnItemClick(new FavoriteClickListener() {
                @Override
                public void onFavoriteClick() {
                    listener.onFavoriteClick(RecentAdapter.this.filtered.get(getAdapterPosition() - 1));
                }

                @Override
                public void onDeleteClick() {
                    listener.onDeleteClick(RecentAdapter.this.filtered.get(getAdapterPosition() - 1));
                }

                @Override
                public void onLongClick() {
                    // A long press does nothing while editing. Otherwise it is reported as
                    // onItemClick, while a plain tap on the content is reported as onCallClick.
                    if (editMode) {
                        return;
                    }
                    listener.onItemClick(RecentAdapter.this.filtered.get(getAdapterPosition() - 1));
                }
            });
            TextViewCustom swipeMenuButton = (TextViewCustom) view.findViewById(R.id.right_menu);
            swipeMenuButton.setScaledTextSize(400, 4.0f);
            swipeMenuButton.setTextColor(-1);
            swipeMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onMenuClick(view);
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onItemClick(view);
                }
            });
        }

        public void onMenuClick(View view) {
            listener.onDeleteClick(RecentAdapter.this.filtered.get(getAdapterPosition() - 1));
        }

        public void onItemClick(View view) {
            // A tap while the delete menu is open does not reach onCallClick.
            if (swipeLayout.isRightMenuOpened()) {
                return;
            }
            listener.onCallClick(RecentAdapter.this.filtered.get(getAdapterPosition() - 1));
        }
    }

    public interface RecentListener {
        void onCallClick(RecentItem recentItem);

        void onDeleteClick(RecentItem recentItem);

        void onFavoriteClick(RecentItem recentItem);

        void onItemClick(RecentItem recentItem);
    }

    public RecentAdapter(ArrayList<RecentItem> records, ArrayList<PhoneAccount> accounts, boolean showCallType, RecentListener listener) {
        this.records = records;
        this.filtered = new ArrayList<>(records);
        this.listener = listener;
        this.showCallType = showCallType;
        this.accounts = accounts;
    }

    public void resetFilter() {
        // With the missed-only filter on, a reset reapplies it instead of showing every record.
        if (this.showMissedOnly) {
            filterMissed(true);
            return;
        }
        this.filtered.clear();
        this.filtered.addAll(this.records);
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public void clearAll() {
        this.filtered.clear();
        this.records.clear();
        // Emptying the list also leaves edit mode, so the next records bind in normal mode.
        this.editMode = false;
        notifyDataSetChanged();
    }

    public void removeRecord(RecentItem recentItem) {
        // The index must be read before removal, because afterwards indexOf on filtered no longer
        // finds the record. Only the first equal record is removed from each list.
        int index = this.filtered.indexOf(recentItem);
        this.records.remove(recentItem);
        this.filtered.remove(recentItem);
        notifyItemRemoved(index + 1);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // The range includes the header row. The non-empty payload lets the default animator
        // rebind holders in place, and the header holder ignores the rebind.
        notifyItemRangeChanged(0, getItemCount(), Boolean.TRUE);
    }

    public void filterMissed(boolean missedOnly) {
        this.showMissedOnly = missedOnly;
        this.filtered.clear();
        if (missedOnly) {
            Iterator<RecentItem> it = this.records.iterator();
            while (it.hasNext()) {
                RecentItem next = it.next();
                // Only the first call of each record decides the match, so every record needs at
                // least one call or get(0) throws.
                if (next.calls.get(0).type == CallLog.Calls.MISSED_TYPE) {
                    this.filtered.add(next);
                }
            }
        } else {
            this.filtered.addAll(this.records);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.filtered.size() + 1;
    }

    @Override
    public int getItemViewType(int i) {
        // onCreateViewHolder builds the header only for type 0, so these two values must stay in
        // step with it.
        return i == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index;
        // The header holder has nothing to bind.
        if (holder instanceof RecentHolder) {
            RecentHolder viewHolder = (RecentHolder) holder;
            RecentItem recentItem = this.filtered.get(position - 1);
            String accountId = recentItem.calls.get(0).accountId;
            // Looks up the account of the call; the match is not used further
            if (this.accounts.size() > 1 && accountId != null && !accountId.isEmpty()) {
                for (index = 0; index < this.accounts.size(); index++) {
                    if (accountId.equals(this.accounts.get(index).handle.getId())) {
                        index = this.accounts.size();
                    }
                }
            }
            viewHolder.content.bind(recentItem, -1, this.editMode, this.showCallType);
            // Editing sets the swipe flags to 0 and shuts any open menu; leaving edit mode
            // restores flag 1.
            if (this.editMode) {
                viewHolder.swipeLayout.setSwipeFlags(0);
                viewHolder.swipeLayout.closeMenu(true);
            } else {
                viewHolder.swipeLayout.setSwipeFlags(1);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new RecentHeaderHolder(new RecentHeaderView(viewGroup.getContext()));
        }
        return new RecentHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recent, viewGroup, false));
    }
}
