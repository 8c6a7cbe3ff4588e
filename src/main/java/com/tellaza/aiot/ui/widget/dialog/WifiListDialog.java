/*
 * Shows a dialog listing nearby Wi-Fi networks and passes the one the user picks to a listener.
 * The Builder tries to switch Wi-Fi on, then build() hands its context and listener to the private
 * constructor. show() only starts a scan and shows the spinner. The list is filled, and the
 * spinner hidden, when a caller invokes setRefresh(), because nothing in this class calls it.
 * setRefresh() reads the scan results on a worker thread and replaces the contents of the list
 * shared with the adapter. Tapping a 5 GHz entry does nothing; tapping any other entry reaches the
 * listener and closes the dialog.
 */
package com.tellaza.aiot.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.tellaza.aiot.R;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiListDialog extends AlertDialog {

    private RecyclerView mRecyclerView;
    /**
     * The adapter is built over this same list instance, so it must be changed in place
     * (clear/addAll) and followed by notifyDataSetChanged; assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<ScanResult> mDataList = new ArrayList<>();
    private WifiAdapter mAdapter;
    private ContentLoadingProgressBar mProgressBar;

    private WifiListDialog.ItemClickListener mOnItemClickListener;

    /**
     * Requests a scan through the application context's WifiManager. The spinner is shown even
     * when the manager is null, and only setRefresh's doFinally hides it again.
     */
    private void startScan() {
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.startScan();
        }
        mProgressBar.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_list);

        // Makes the dialog span the full window width while its height follows the list content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mRecyclerView = findViewById(R.id.rcv_list);
        mProgressBar = findViewById(R.id.pb_progress);
        // Tints the spinner's indeterminate drawable with the theme color using MULTIPLY blending.
        mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.theme_color), PorterDuff.Mode.MULTIPLY);
        // Refresh empties the visible list before rescanning so stale rows do not stay on screen
        // while a new scan runs.
        findViewById(R.id.iv_refresh).setOnClickListener(v -> {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
            startScan();
        });

        mAdapter = new WifiAdapter(mDataList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceDecoration(1));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ScanResult result = mDataList.get(position);

            // Entries inside the is5GHz range are ignored and leave the dialog open; with no
            // listener set, no tap has any effect.
            if (null != mOnItemClickListener && !is5GHz(result.frequency)) {
                mOnItemClickListener.onClick(mDataList.get(position));
                dismiss();
            }
        });
    }

    /**
     * Reads the latest scan results, not a new scan. It does nothing when no WifiManager is
     * available, and it can be called repeatedly, each call replacing the list.
     */
    public void setRefresh() {
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // Emits the filtered list, or completes without a value when getScanResults returns
            // null, which leaves the current rows unchanged.
            Maybe.create((MaybeOnSubscribe<List<ScanResult>>) emitter -> {
                List<ScanResult> scanResults = wifiManager.getScanResults();
                List<ScanResult> newScanResults = new ArrayList<>();
                if (null != scanResults) {
                    for (ScanResult result : scanResults) {
                        // Results with an empty SSID are dropped, so unnamed networks never
                        // appear.
                        if (!result.SSID.isEmpty()) {
                            newScanResults.add(result);
                        }
                    }
                    // Ascending frequency in MHz, so a 2437 entry is listed before a 5180 entry
                    // and the 2.4 GHz networks come first.
                    Collections.sort(newScanResults, (wifi1, wifi2) -> wifi1.frequency - wifi2.frequency);
                    emitter.onSuccess(newScanResults);
                } else {
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> mProgressBar.hide()).subscribe(new MaybeObserver<List<ScanResult>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(List<ScanResult> scanResults) {
                    // Replaces the shared list's contents in place so the adapter sees the new
                    // rows.
                    mDataList.clear();
                    mDataList.addAll(scanResults);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        startScan();
    }

    /**
     * Binds each ScanResult to one row of item_wifi_list, showing its SSID.
     */
    public class WifiAdapter extends BaseQuickAdapter<ScanResult, BaseViewHolder> {
        public WifiAdapter(List<ScanResult> data) {
            super(R.layout.item_wifi_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScanResult item) {
            // A 5 GHz network gets the wifi_not_support_5ghz string appended right after its SSID.
            helper.setText(R.id.tv_item, item.SSID + (is5GHz(item.frequency) ? getContext().getString(R.string.wifi_not_support_5ghz) : ""));
        }
    }

    private WifiListDialog(Builder builder) {
        // Uses the RoundCornerDialog style; the listener may be null if the builder never set one.
        super(builder.mContext, R.style.RoundCornerDialog);
        mOnItemClickListener = builder.mOnItemClickListener;
    }

    /**
     * Both bounds are exclusive: 5180 gives true, while 2437, 4900 and 5900 give false.
     */
    public boolean is5GHz(final int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    public interface ItemClickListener {
        void onClick(ScanResult wifi);
    }

    public static class Builder {
        protected Context mContext;
        WifiListDialog.ItemClickListener mOnItemClickListener;

        /**
         * Tries to turn Wi-Fi on as soon as a builder is created. Any exception is swallowed, so
         * building continues even if Wi-Fi stays off.
         */
        public Builder(Context mContext) {
            this.mContext = mContext;
            try {
                NetworkUtils.setWifiEnabled(true);
            } catch (Exception e) {
            }
        }

        public Builder setOnItemClickListener(WifiListDialog.ItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
            return this;
        }

        public WifiListDialog build() {
            return new WifiListDialog(this);
        }
    }
}
