/*
 * Uploads an ImageEx's processed bitmap into its texture, creating the texture if it does not
 * exist yet. It then frees the processed copy and asks for a redraw.
 */
package ucd.ui.framework.core;

import ucd.ui.framework.Settings.GLObjectSettings;

class UploadRunnable extends ImageEx.LoadRunnable {
	
	ImageEx image;

	@Override
	public void run() {
        image.settings.viewConfig.objectType = GLObjectSettings.ViewConfig.GLObjectType.Image;
        image.ensureTexture();
		// The upload holds the image's monitor, so it cannot overlap other code that synchronizes
		// on the same image.
		synchronized(image) {
            image.uploadBitmap(processedBitmap, image.textureId);
        }
		// Only a processed copy distinct from the original is recycled. The fields are then
		// cleared so neither bitmap stays referenced between loads.
		if (processedBitmap != null && !processedBitmap.equals(originalBitmap)) processedBitmap.recycle();
		originalBitmap = null;
		processedBitmap = null;
		image.refresh();
		image.requestRender();
	}
}
