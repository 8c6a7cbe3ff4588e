/*
 * Reusable RxJava map step that sorts a list of PhotoGroup newest first by delegating to
 * PhotoActivity.sortByTime, and returns that same list.
 */
package com.tellaza.aiot.ui.image;

import io.reactivex.functions.Function;

import java.util.List;

public final class PhotoSortFunction implements Function {
	public static final PhotoSortFunction INSTANCE = new PhotoSortFunction();

	private PhotoSortFunction() {}

	@Override
	public final Object apply(Object t) throws Exception {

		return PhotoActivity.sortByTime((List) t);
	}
}
