/*
 * Shows the media files of StorageDirs.getShortDir() in date groups, newest first, and lets the
 * user open, select and delete them. loadPhotos lists the directory on an io thread, groups the
 * files on a computation thread, sorts the groups with PhotoSortFunction and fills the adapter on
 * the main thread. The adapter holds the edit flag, the select-all flag and the selection list
 * that the click handlers read and change. Deletion runs on an io thread, then reloads the list
 * and flips edit mode through onEditClick.
 */
package com.tellaza.aiot.ui.image;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.util.StorageDirs;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhotoActivity extends BaseActivity {

	@BindView(R.id.edit_title)
	TextView mEditText;
	@BindView(R.id.btn_all)
	Button mAllBtn;
	@BindView(R.id.btn_delete)
	Button mDeleteBtn;
	@BindView(R.id.content_view)
	RecyclerView mRecyclerView;

	private PhotoAdapter mAdapter;
	/**
	 * Set in onSubscribe and cleared in doFinally, so a tap on delete while a deletion is running
	 * returns at once.
	 */
	private AtomicBoolean mDeleting = new AtomicBoolean();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		ButterKnife.bind(this);
		mAdapter = new PhotoAdapter(getApplicationContext());
		mAdapter.setOnPhotoItemClickListener(new PhotoAdapter.OnPhotoItemClickListener() {
			// The activity uses c as an index into the group's photos. The file is shared as a
			// FileProvider content URI with a read grant, so the external viewer can open it.
			@Override
			public void onItemPhotoClick(int position, int c) {
				PhotoGroup group = (PhotoGroup) mAdapter.getItem(position);
				PhotoGroup.PhotoItem photoItem = group.getPhotos().get(c);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileProvider", photoItem.file);
				if (TextUtils.equals(photoItem.type, "img")) {
					intent.setDataAndType(fileUri, "image/*");
					startActivity(intent);
				} else {
					intent.setDataAndType(fileUri, "video/*");
					startActivity(intent);
				}
			}

			@Override
			public void onItemSelectorClick(int position) {

			}
		});
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
	}

	/**
	 * Rebuilds the selection from the flipped flag. When it is now set, every photo of every group
	 * is added, so groups of 3 and 2 items give 5 selected items; otherwise the list stays empty.
	 */
	@OnClick(R.id.btn_all)
	void onAllClick() {
		mAdapter.setAllSelected(!mAdapter.isAllSelected());
		mAllBtn.setText(mAdapter.isAllSelected() ? R.string.edit_all_deselect : R.string.edit_all_select);
		List<PhotoGroup> groups = mAdapter.getAllData();
		mAdapter.getSelectedItems().clear();
		if (mAdapter.isAllSelected()) {
			for (PhotoGroup group : groups) {
				mAdapter.getSelectedItems().addAll(group.getPhotos());
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * onSubscribe runs during this main-thread subscribe call, so the flag is set before another
	 * tap can be handled. Binding to ON_DESTROY disposes the chain when the activity is destroyed.
	 */
	@OnClick(R.id.btn_delete)
	void onDeleteClick() {
		if (mDeleting.get()) {
			return;
		}
		Observable
			.create((ObservableOnSubscribe<Object>) emitter -> {
				List<PhotoGroup.PhotoItem> photoItems = mAdapter.getSelectedItems();
				if (!photoItems.isEmpty()) {
					for (PhotoGroup.PhotoItem item : photoItems) {
						if (FileUtils.isFileExists(item.file)) {
							FileUtils.delete(item.file);
							deleteMediaRecord(item.file.getAbsolutePath());
						}
					}
				}
				emitter.onComplete();
			})
			.subscribeOn(Schedulers.io())
			.compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
			.observeOn(AndroidSchedulers.mainThread())
			.doFinally(() -> {
				mDeleting.getAndSet(false);
				onEditClick();
				dismissProgressDialog();
			})
			.subscribe(new Observer<Object>() {
				@Override
				public void onSubscribe(Disposable d) {
					mDeleting.getAndSet(true);
					showProgressDialog();
				}

				@Override
				public void onNext(Object o) {

				}

				@Override
				public void onError(Throwable e) {
					loadPhotos();
				}

				@Override
				public void onComplete() {
					mAdapter.getSelectedItems().clear();
					mAdapter.setAllSelected(false);
					loadPhotos();
				}
			});
	}

	/**
	 * Leaving edit mode drops the selection and the select-all flag. The select-all label is set
	 * last so that it matches the flag after that reset.
	 */
	@OnClick(R.id.edit_title)
	void onEditClick() {
		mAdapter.setEditMode(!mAdapter.isEditMode());
		mAllBtn.setVisibility(mAdapter.isEditMode() ? View.VISIBLE : View.GONE);
		mDeleteBtn.setVisibility(mAdapter.isEditMode() ? View.VISIBLE : View.GONE);
		mEditText.setText(mAdapter.isEditMode() ? R.string.title_photo_edit_cancel : R.string.title_photo_edit);
		if (!mAdapter.isEditMode()) {
			mAdapter.getSelectedItems().clear();
			mAdapter.setAllSelected(false);
		}
		mAllBtn.setText(mAdapter.isAllSelected() ? R.string.edit_all_deselect : R.string.edit_all_select);
	}

	@Override protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		loadPhotos();
	}

	private void loadPhotos() {
		Single.create((SingleOnSubscribe<List<File>>) emitter -> {
			emitter.onSuccess(FileUtils.listFilesInDir(StorageDirs.getShortDir()));
		}).subscribeOn(Schedulers.io())
				.observeOn(Schedulers.computation())
				.map(files -> {
					// Group .mp4/.jpg files by their formatted modification date
					List<PhotoGroup> groups = new ArrayList<>();
					for (File file : files) {
						// The suffix match is case-sensitive, so "a.JPG" and "b.png" are skipped.
						if (file.isFile()) {
							if (file.getPath().endsWith(".mp4") || file.getPath().endsWith(".jpg")) {
								boolean add = false;
								// A file joins the first group with an equal date string, or else
								// starts a new one. A group's time stays that of its first file,
								// and the sort uses that time.
								PhotoGroup current = new PhotoGroup(file);
								if (groups.isEmpty()) {
									groups.add(current);
									continue;
								}
								for (PhotoGroup group : groups) {
									if (TextUtils.equals(group.getDate(), current.getDate())) {
										group.addPhoto(file);
										add = true;
										break;
									}
								}
								if (!add) {
									groups.add(current);
								}
							}
						}
					}
					return groups;
				})
				.map(PhotoSortFunction.INSTANCE)
				.compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<List<PhotoGroup>>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onSuccess(List<PhotoGroup> photoGroups) {
						mAdapter.clear();
						mAdapter.addAll(photoGroups);

					}

					// Errors are dropped, leaving the current list shown.
					@Override
					public void onError(Throwable e) {

					}
				});
	}

	/**
	 * Sorts in place. With group times 200 and 100, Long.compare(100, 200) is negative, so the 200
	 * group comes first; an element that is not a PhotoGroup throws ClassCastException.
	 */
	static List sortByTime(List list) throws Exception {
		// Newest group first
		Collections.sort(list, (Comparator<PhotoGroup>) (o1, o2) -> Long.compare(o2.getLastModified(), o1.getLastModified()));
		return list;
	}

	public void deleteMediaRecord(String path) {
		// With path + "%", the match is a prefix match. It also removes rows whose path merely
		// begins with this path, and both the images and video tables are searched.
		String where = MediaStore.Images.Media.DATA + " like ?";
		int reqNum = getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{path + "%"});
		reqNum += getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + " like ?", new String[]{path + "%"});
		// reqNum is the total number of rows removed from both tables.
		if (reqNum > 0) {
			Log.e("tellaza", "媒体库更新成功！");
		}
	}
}
