/*
 * Forwards a finished download to its ImageEx, passing its own stored callback through to
 * onBitmapLoaded.
 */
package ucd.ui.framework.core;

import android.graphics.Bitmap;

import ucd.ui.util.Downloader;

class BitmapCallback implements Downloader.Callback {

	ImageEx image;
	private Downloader.Callback callback;


	@Override
	public void onDownloaded(Bitmap bitmap, String url) {
	    image.onBitmapLoaded(url, bitmap, callback);
	}
}
