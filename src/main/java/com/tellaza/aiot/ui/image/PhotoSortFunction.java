package com.tellaza.aiot.ui.image;

import f.a.m0.n;

import java.util.List;

/**
 * Stateless singleton mapping step that sorts groups newest first, in place.
 */
public final class PhotoSortFunction implements n {
	public static final PhotoSortFunction INSTANCE = new PhotoSortFunction();

	private PhotoSortFunction() {}

	@Override
	public final Object a(Object t) throws Exception {
		return PhotoActivity.sortByTime((List) t);
	}
}
