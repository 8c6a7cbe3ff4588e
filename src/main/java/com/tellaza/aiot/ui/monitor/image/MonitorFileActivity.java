/*
 * Lists the photo and video files in the short-clip storage directory and shows them in a
 * three-column grid, grouped under date headers. The listing runs on the io scheduler and the
 * grouping on the computation scheduler. The resulting rows reach MonitorFileGridAdapter on the
 * main thread. The chain is cut at ON_DESTROY so that a late result never reaches a destroyed
 * screen. Tapping a file row whose entry type is not 0 hands that file to another app as video,
 * through a FileProvider content URI.
 */
package com.tellaza.aiot.ui.monitor.image;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.util.StorageDirs;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MonitorFileActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private MonitorFileGridAdapter adapter;
    /**
     * Starts empty and serves only as the adapter's initial data; the loaded rows arrive later
     * through setNewData.
     */
    private List<MonitorFileListItem> fileItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_file);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        adapter = new MonitorFileGridAdapter(fileItems);
        // Header rows carry no file, so the handler checks isHeader before reading item.t. Tapping
        // a photo (type 0) does nothing.
        adapter.setOnItemClickListener((adapter1, view, position) -> {

            MonitorFileListItem item = (MonitorFileListItem) adapter.getItem(position);
            if (!item.isHeader) {
                if (item.t.getType() != 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Another app cannot open a plain file path, so a FileProvider content URI is
                    // passed, and this flag lets the receiving app read it. getUriForFile throws
                    // IllegalArgumentException unless a provider with the authority of the package
                    // name plus ".fileProvider" is declared for the file's directory.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileProvider", item.t.getFile());
                    intent.setDataAndType(uri, "video/*");
                    this.startActivity(intent);
                }
            }
        });
        // The layout manager must be set before setAdapter. The adapter installs its span lookup
        // in onAttachedToRecyclerView, and it skips that step when no GridLayoutManager is present
        // yet.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getApplicationContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new com.jude.easyrecyclerview.decoration.SpaceDecoration(SizeUtils.dp2px(5.0F)));

        // The emitter's lambda runs on the io scheduler and the map runs on computation. An
        // exception thrown while listing or grouping ends in onError below.
        Single.create((SingleOnSubscribe<List<File>>) emitter ->
                emitter.onSuccess(FileUtils.listFilesInDir(StorageDirs.getShortDir()))
        )
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .map(entries -> {
                    List<MonitorFileListItem> items = new ArrayList<>();
                    List<String> headers = new ArrayList<>();
                    for (File file : entries) {
                        // Only names ending in ".mp4" or ".jpg" pass, and directories in the
                        // listing are skipped.
                        if (file.isDirectory() || (!file.getPath().endsWith(".mp4") && !file.getPath().endsWith(".jpg")))
                            continue;
                        MonitorFileListItem item = new MonitorFileListItem(new MonitorFileEntry(file));
                        // A header is inserted only the first time a date is seen. A file whose
                        // date already has a header is placed after the last row of that date.
                        if (headers.contains(item.t.getTime())) {
                            // The default position is the end of the list. A date enters headers
                            // together with a file row, so the backward scan always finds a row of
                            // that date, and pos moves just past it. Example: with rows [H(A), a1,
                            // H(B), b1], another A file gets pos 2, which gives [H(A), a1, a2,
                            // H(B), b1].
                            int pos = items.size();
                            for (int i = items.size() - 1; i >= 0; i--) {
                                MonitorFileListItem row = items.get(i);
                                if (!row.isHeader && row.t.getTime().equals(item.t.getTime())) {
                                    pos = i + 1;
                                    break;
                                }
                            }
                            items.add(pos, item);
                        } else {
                            // A new date gets its header appended at the end. Sections therefore
                            // appear in the order in which their first file was listed, not sorted
                            // by date.
                            items.add(new MonitorFileListItem(true, item.t.getTime()));
                            headers.add(item.t.getTime());
                            items.add(item);
                        }
                        Log.e("FILE", file.getName() + "time:" + item.t.getTime());
                    }
                    // onSuccess uses only the row list (second); the header list serves the
                    // grouping loop.
                    return Pair.create(headers, items);
                })
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Pair<List<String>, List<MonitorFileListItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Pair<List<String>, List<MonitorFileListItem>> snippetListPair) {
                        // Replaces the adapter's rows on the main thread in a single step.
                        adapter.setNewData(snippetListPair.second);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("FILE", String.valueOf(e.getMessage()), e);
                    }
                });
    }
}
