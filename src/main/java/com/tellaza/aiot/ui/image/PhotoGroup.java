/*
 * Model for one group of media files that share a formatted modification date. It is built from
 * its first file and extended by addPhoto. Each file is wrapped in a PhotoItem that records its
 * kind from the file extension.
 */
package com.tellaza.aiot.ui.image;

import com.blankj.utilcode.util.TimeUtils;
import com.tellaza.aiot.util.DateFormats;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoGroup implements Serializable {

	public static class PhotoItem {
		public File file;
		public String type;

		public PhotoItem(File file) {
			this.file = file;
			long createTime = file.lastModified();
			String path = file.getPath();
			// ".mp4" gives "video"; ".jpg", ".jpeg" or ".png" gives "img"; any other ending leaves
			// type null.
			if (path.endsWith(".mp4")) {
				type = "video";
			} else if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")) {
				type = "img";
			}
		}
	}

	private String date;
	private List<PhotoItem> photos = new ArrayList<>();
	private long lastModified;

	public String getDate() {
		return date;
	}

	public List<PhotoItem> getPhotos() {
		return photos;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void addPhoto(File file) {
		if (photos == null) {
			photos = new ArrayList<>();
		}
		photos.add(new PhotoItem(file));
	}

	/**
	 * lastModified and date come only from this first file; files added later through addPhoto
	 * change neither.
	 */
	public PhotoGroup(File file) {
		PhotoItem item = new PhotoItem(file);
		photos.add(item);
		lastModified = file.lastModified();
		date = TimeUtils.millis2String(file.lastModified(), DateFormats.createDateFormat());

	}
}
