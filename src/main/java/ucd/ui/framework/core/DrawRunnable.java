/*
 * Draws the source image into the target image's texture through Spirit.renderToTexture, then
 * clears the target's loading flag.
 */
package ucd.ui.framework.core;

import ucd.ui.framework.Settings.GLObjectSettings;

class DrawRunnable implements Runnable {

	ImageEx image;
	ImageEx source;

	@Override
	public void run() {
		image.ensureTexture();
		image.settings.viewConfig.objectType = GLObjectSettings.ViewConfig.GLObjectType.Image;
		// A Group's composed output lives in its framebuffer texture, not in textureId, so that
		// texture is the one sampled.
		if (source instanceof Group) {
			Spirit.renderToTexture(image, image.textureId, ((Group)source).framebuffer, true);
		} else {
			Spirit.renderToTexture(image, image.textureId, source.textureId, false);
		}
		((ImageEx)image).loading = false;
	}
}
