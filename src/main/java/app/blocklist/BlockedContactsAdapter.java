/*
 * Shows the blocked numbers as RecyclerView rows and lets the user unblock each one.
 * onBindViewHolder fills a row with a name or bare number, a photo, an initial or a placeholder,
 * and theme colors. The row's delete icon opens BlockDialogs.showBlockDialog; its confirm button
 * leads to unblockContact, which removes the number from the system blocked list through
 * BlockedNumbersHelper and then drops the row from the backing list. setData swaps the whole list.
 */
package app.blocklist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.quaronia.AppSettings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.BlockUtil.CircularContactView;
import com.zentelin.icaller.callscreen.iphonedialer.R;

import java.util.ArrayList;
import java.util.Locale;

public class BlockedContactsAdapter extends RecyclerView.Adapter<BlockedContactsAdapter.ContactViewHolder> {
    private final Activity activity;
    /**
     * This is the caller's list itself, not a copy: unblockContact removes from it, so the list
     * passed in shrinks too.
     */
    private ArrayList<BlockedContact> blockedContacts;

    /**
     * blockedContacts must not be null, because getItemCount() calls size() on it.
     */
    public BlockedContactsAdapter(Activity activity, ArrayList<BlockedContact> blockedContacts) {
        this.activity = activity;
        this.blockedContacts = blockedContacts;
    }

    /**
     * Resolves the color with a null Theme, so theme attributes are not applied.
     */
    public static int getColor(Context context, int colorRes) {
        return ResourcesCompat.getColor(context.getResources(), colorRes, null);
    }

    /**
     * Confirming calls unblockContact with the View that showBlockDialog passes to its listener,
     * which is always null.
     */
    public void showUnblockDialog(final BlockedContact contact, final ContactViewHolder holder, View view) {
        BlockDialogs.showBlockDialog(this.activity, "Unlock", "Are you sure want to Unblock this " + contact.number + " ?", "Unblock", "Cancel", new View.OnClickListener()
        {
            @Override
            public final void onClick(View clickedView) {
                BlockedContactsAdapter.this.unblockContact(contact, holder, clickedView);
            }
        });
    }

    /**
     * Both listener callbacks return false, so Glide still places the circle-cropped bitmap or the
     * ic_no_contact error drawable itself; the same drawable also shows while loading.
     */
    public void loadPhoto(ImageView imageView, Uri uri) {
        Glide.with(imageView.getContext()).asBitmap().load(uri).circleCrop().placeholder(R.drawable.ic_no_contact).error(R.drawable.ic_no_contact).listener(new RequestListener<Bitmap>()
        {
            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource source, boolean isFirst) {
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException error, Object model, Target<Bitmap> target, boolean isFirst) {
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        final BlockedContact contact = this.blockedContacts.get(position);
        // A contact without a name shows its number in the name slot and hides the second line;
        // for example, name null and number 5551234 gives one line reading 5551234.
        if (contact.name == null) {
            holder.nameView.setText(contact.number);
            holder.numberView.setVisibility(View.GONE);
        } else {
            holder.nameView.setText(contact.name);
            holder.numberView.setVisibility(View.VISIBLE);
        }
        holder.numberView.setText(contact.number);
        // Picture order: a photo Uri wins; with no photo, an unnamed contact gets the placeholder
        // and a named one gets an initial.
        if (contact.photoUri != null) {
            loadPhoto(holder.profileView.getImageView(), contact.photoUri);
        } else if (contact.name == null) {
            holder.profileView.getImageView().setImageResource(R.drawable.ic_no_contact);
        } else {
            String initial;
            CircularContactView circularContactView = holder.profileView;
            // An empty name gives an empty initial; otherwise the first character is upper-cased
            // in the default locale, so anna gives A.
            if (TextUtils.isEmpty(contact.name)) {
                initial = "";
            } else {
                initial = contact.name.substring(0, 1).toUpperCase(Locale.getDefault());
            }
            circularContactView.showInitial(initial, getColor(this.activity, R.color.black));
        }
        // Set on every bind so a recycled row unblocks the contact it now shows, not the one it
        // held before.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                BlockedContactsAdapter.this.showUnblockDialog(contact, holder, clickedView);
            }
        });
        // Only the name and divider colors change with the theme; the number color is the same in
        // both branches.
        if (AppSettings.isLightTheme(this.activity)) {
            holder.nameView.setTextColor(ContextCompat.getColor(this.activity, R.color.black));
            holder.numberView.setTextColor(Color.parseColor("#9C9A9A"));
            holder.divider.setBackgroundColor(Color.parseColor("#c6c6c6"));
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(this.activity, R.color.white));
            holder.numberView.setTextColor(Color.parseColor("#9C9A9A"));
            holder.divider.setBackgroundColor(Color.parseColor("#343434"));
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ContactViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_call_block_list, parent, false));
    }

    /**
     * Replaces the backing list reference and redraws every row.
     */
    public void setData(ArrayList<BlockedContact> blockedContacts) {
        this.blockedContacts = blockedContacts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.blockedContacts.size();
    }

    public void unblockContact(BlockedContact contact, ContactViewHolder holder, View view) {
        // The provider entry is removed before the row. The list removal and notifyItemRemoved both use
        // holder.getAdapterPosition().
        BlockedNumbersHelper.unblockNumber(this.activity, contact.number);
        this.blockedContacts.remove(holder.getAdapterPosition());
        notifyItemRemoved(holder.getAdapterPosition());
        // notifyDataSetChanged also runs once the last row is gone.
        if (this.blockedContacts.size() == 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's views once per holder so binding does no lookups.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public final ImageView deleteView;
        View divider;
        public final TextView nameView;
        public final TextView numberView;
        public final CircularContactView profileView;

        public ContactViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.contact_name);
            this.numberView = (TextView) view.findViewById(R.id.contact_number);
            this.profileView = (CircularContactView) view.findViewById(R.id.profile);
            this.deleteView = (ImageView) view.findViewById(R.id.delete_blocked_contact);
            this.divider = view.findViewById(R.id.view);
            // A TextView must be selected for a marquee ellipsize to scroll.
            this.nameView.setSelected(true);
            this.numberView.setSelected(true);
        }
    }
}
