/*
 * Shows the blocked numbers in a list and lets the user add one through an input dialog, with
 * header, button, divider and background colored for the light or dark theme. On every resume it
 * checks permissions and default-dialer status first, then loads the list with
 * BlockedContactsLoader. The loader's callback, showBlockedNumbers, builds the adapter on the
 * first delivery and swaps in new data on later ones. Adding a number checks for a duplicate,
 * stores the number off the main thread, and reloads through that same callback.
 */
package com.zentelin.icaller.callscreen.iphonedialer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zentelin.icaller.callscreen.iphonedialer.Helper.BlockUtil.AutofitRecyclerView;

import java.util.ArrayList;

import app.quaronia.AppSettings;
import app.quaronia.ScreenUtils;

import app.blocklist.BlockDialogs;
import app.blocklist.BlockedContact;
import app.blocklist.BlockedContactsAdapter;
import app.blocklist.BlockedContactsLoader;
import app.blocklist.BlockedNumbersHelper;

import ads.AdCallback;

public class BlockListActivity extends AppCompatActivity {

    private AutofitRecyclerView blockRecyclerView;
    private LinearLayout emptyLayout;
    View divider;
    RelativeLayout mainLayout;
    private TextView addButton;
    private TextView headerText;
    private TextView headerSubText;
    /**
     * Null until the first load reaches showBlockedNumbers; that null state is what tells the
     * method to set up the RecyclerView.
     */
    private BlockedContactsAdapter blockAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_list);
        OptionActivity.showBannerInto(BlockListActivity.this, findViewById(R.id.fl_adplaceholder3));
        addButton = findViewById(R.id.add);
        divider = findViewById(R.id.view);
        blockRecyclerView = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.emptyLayout);
        mainLayout = findViewById(R.id.main_layout);
        headerText = findViewById(R.id.header_text);
        headerSubText = findViewById(R.id.header_sub_text);
        addButton.setOnClickListener(view -> {
            BlockDialogs.showNumberInputDialog(this,"Block call From", number -> {
                // The duplicate check runs on the main thread before any thread starts, so a
                // number already stored only gets a toast and is not written again.
                if (BlockedNumbersHelper.isNumberBlocked(this, number)) {
                        Toast.makeText(this, "This Phone Number is Already Block", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the store call runs on this plain background thread.
                    new Thread(() -> {
                        BlockedNumbersHelper.blockNumber(this, number);
                        // Reload the list on the UI thread once the number is stored
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new BlockedContactsLoader(BlockListActivity.this).load(BlockListActivity.this::showBlockedNumbers);
                            }
                        });
                    }).start();

                }
            });

        });
        if (AppSettings.isLightTheme(this)) {
            headerText.setTextColor(ContextCompat.getColor(this, R.color.black));
            headerSubText.setTextColor(ContextCompat.getColor(this, R.color.black));
            addButton.setTextColor(ContextCompat.getColor(this, R.color.App_clr));
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.light_theme_color));
            divider.setBackgroundColor(Color.parseColor("#c6c6c6"));
        } else {
            headerText.setTextColor(ContextCompat.getColor(this, R.color.white));
            headerSubText.setTextColor(ContextCompat.getColor(this, R.color.white));
            addButton.setTextColor(ContextCompat.getColor(this, R.color.App_clr));
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_theme_color));
            divider.setBackgroundColor(Color.parseColor("#343434"));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so losing a permission or the default-dialer
        // role while away sends the user to PermissionActivity. Calling finish and returning keeps
        // the list from loading behind it.
        if (ScreenUtils.isPermissionMissing(this) || !ScreenUtils.isDefaultDialer(this)) {
            startActivity(new Intent(this, PermissionActivity.class));
            finish();
            return;
        }

        new BlockedContactsLoader(this).load(this::showBlockedNumbers);
    }

    public void showBlockedNumbers(ArrayList<BlockedContact> blockedList) {
        // The empty view and layout manager are set once, with the first list. Later loads, such
        // as the one after adding a number, only pass new data to the same adapter.
        if (blockAdapter == null) {
            blockRecyclerView.setEmptyView(emptyLayout);
            blockRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            blockAdapter = new BlockedContactsAdapter(this, blockedList);
            blockRecyclerView.setAdapter(blockAdapter);
        } else {
            blockAdapter.setData(blockedList);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super: the activity closes only when the ad helper runs this
        // callback's execute, which calls finish.
        OptionActivity.showSecondInterstitialOnCount(this, new AdCallback() {
            @Override
            public void execute() {
                finish();
            }
        });
    }
}
