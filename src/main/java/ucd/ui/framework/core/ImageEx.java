/*
 * Shows a bitmap as a textured quad. A loaded bitmap goes through onBitmapLoaded, where it is
 * scaled to the target size and post-processed, and the result is handed to an UploadRunnable
 * queued for the texture upload. The next prepareDraw then rebuilds the texture coordinates for
 * the scale type, creates the texture if it is missing, and sets filtering and wrap modes. Repeat
 * scale types enlarge the coordinate range beyond 1 and switch wrapping to GL_REPEAT, which makes
 * the image tile. The needsUpload flag links loading to drawing.
 */
package ucd.ui.framework.core;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import ucd.ui.framework.Settings.GLBaseSettings;
import ucd.ui.framework.Settings.GLObjectSettings;
import ucd.ui.framework.lib.GL;
import ucd.ui.framework.lib.Model;
import ucd.ui.util.BitmapUtil;
import ucd.ui.util.Downloader;
import ucd.ui.util.GenerateColor;

public class ImageEx extends GLObject {
	
	/**
	 * Base for the runnable that carries the original and processed bitmaps from onBitmapLoaded to
	 * the upload step. Its own run() does nothing.
	 */
	static class LoadRunnable implements Runnable {

		protected Bitmap originalBitmap;
		protected Bitmap processedBitmap;
		@Override
		public void run() {
		}
	}

	protected String url;
	protected int textureTarget;
	protected int textureId;
	protected int imageWidth, imageHeight;
	/**
	 * Set by onBitmapLoaded and consumed by prepareDraw, which then rebuilds the coordinates from
	 * the new imageWidth and imageHeight.
	 */
	private boolean needsUpload = true;
	private GenerateColor.OnGenerateColorListener colorListener;
	private LoadRunnable loadRunnable;
	{
		UploadRunnable upload = new UploadRunnable();
		upload.image = this;
		loadRunnable = upload;
	}
	boolean loading;
	
	@Override
	protected void createTexture(GLBaseSettings settings) {
        int[] buffer = new int[1];
        GL.genBuffers(1, buffer, 0);
        vertexBuffer = buffer[0];
		super.createTexture(settings);
	}
	
	@Override
	protected void bindLocations(int program) {
		settings.imageConfig.samplerLocation = GL.getUniformLocation(program, "uSampler");
		settings.imageConfig.texCoordLocation = GL.getAttribLocation(program, "aTextureCoord");
		super.bindLocations(program);
	}
	/**
	 * With no custom coordinates the shared quad buffer is used, so vertexCount comes from the
	 * quad's length. For example, 8 floats with componentCount 2 give 4 vertices. Custom
	 * coordinates are uploaded into this image's own buffer instead.
	 */
	protected void loadModel() {
		if (settings.imageConfig.vertices == null || settings.imageConfig.vertices.length == 0) {
			settings.imageConfig.vertexCount = GLBaseSettings.Env.getQuadVertices().length / settings.imageConfig.componentCount;
			Spirit.enableVertexAttribute(renderer.settings.gl.quadBuffer, settings.imageConfig.texCoordLocation, settings.imageConfig.componentCount);
		} else {
			settings.imageConfig.vertexCount = settings.imageConfig.vertices.length / settings.imageConfig.componentCount;
			Spirit.setVertexAttributeData(vertexBuffer, settings.imageConfig.texCoordLocation, settings.imageConfig.componentCount, settings.imageConfig.vertices);
		}
	}
	
	protected void updateModel(float regionX0, float regionY0, float regionX1, float regionY1) {
		// When both ends are 1 the vertices are left untouched, so an image with no custom
		// coordinates stays on the shared quad.
		if (regionX1 != 1.0f || regionY1 != 1.0f) {
			settings.imageConfig.vertices = Model.createPlaneStrip(0, 0, regionX1, regionY1);
		}
	}
	
	/**
	 * Creates the texture lazily and returns true only on the call that creates it.
	 */
	protected boolean ensureTexture() {
		if (textureId == 0) {
			textureId = renderer.settings.gl.textures.createTexture();
			return true;
		}
		return false;
	}
	
	@Override
	protected void prepareDraw(GLObjectSettings shader, GLBaseSettings settings) {
		super.prepareDraw(shader, settings);
		if (needsUpload) {
			float regionX = 1.0f, regionY = 1.0f;
			// A zero image size keeps both regions at 1, which avoids dividing by zero before any
			// bitmap has loaded.
			if (imageWidth != 0 && imageHeight != 0) {
				if (shader.imageConfig.scaleType == GLObjectSettings.ImageExConfig.ScaleType.repeatX) {
					// For example, a width of 300 over an imageWidth of 100 gives 3.0, so with
					// GL_REPEAT on S the image tiles three times across.
					regionX = getWidth() * 1.0f / imageWidth;
				} else if (shader.imageConfig.scaleType == GLObjectSettings.ImageExConfig.ScaleType.repeatY) {
					regionY = getHeight() * 1.0f / imageHeight;
				} else if (shader.imageConfig.scaleType == GLObjectSettings.ImageExConfig.ScaleType.repeatXY) {
					regionX = getWidth() * 1.0f / imageWidth;
					regionY = getHeight() * 1.0f / imageHeight;
				}
			}
			updateModel(0, 0, regionX, regionY);
			loadModel();
			needsUpload = false;
		}
		ensureTexture();
		onBeforeDraw();
		GL.texParameter(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GL.texParameter(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		setWrapMode();
	}
	
	protected final void uploadBitmap(Bitmap bitmap, int targetTexture) {
		// Null or recycled bitmaps are ignored. Upload errors are printed and swallowed, and the
		// texture is left bound.
		if (bitmap == null || bitmap.isRecycled()) return;
		GL.bindTexture(textureTarget, targetTexture);
		try {
			GLUtils.texImage2D(textureTarget, 0, bitmap, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected Bitmap postProcess(Bitmap source, Bitmap bitmap) {
		return bitmap;
	}
	
	protected Bitmap scaleBitmap(Bitmap bitmap) {
		return BitmapUtil.scale(bitmap, getTargetWidth(), getTargetHeight());
	}
	
	/**
	 * The url is stored even when the bitmap turns out to be unusable.
	 */
	void onBitmapLoaded(String url, Bitmap bitmap, Downloader.Callback c) {
		this.url = url;
		if (bitmap == null || bitmap.isRecycled()) {
			System.out.println(name + ", bitmap onloaded is recycled.");
			return;
		}
		if (colorListener != null) {
		    GenerateColor.generate(bitmap, colorListener);
		}
		Bitmap tmp = scaleBitmap(bitmap);
        Bitmap resultBitmap = postProcess(bitmap, tmp);
        // The scaled copy is recycled only when postProcess replaced it and it is not the
        // original. If postProcess returned the scaled copy, that copy is kept for the upload.
        if (!resultBitmap.equals(tmp) && !tmp.equals(bitmap)) tmp.recycle();
        imageWidth = resultBitmap.getWidth();
        imageHeight = resultBitmap.getHeight();
        needsUpload = true;
        loadRunnable.originalBitmap = bitmap;
        loadRunnable.processedBitmap = resultBitmap;
        // The upload is queued rather than done here, and refresh plus requestRender get a frame
        // drawn that picks it up.
        queueRunnable(loadRunnable);
        refresh();
        requestRender();
	}
	
	protected void onBeforeDraw() {
	}
    private void setWrapMode() {
    	// External OES textures are always clamped on both axes, whatever the scale type.
    	if (textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
    		GL.texParameter(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    		GL.texParameter(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    		return;
    	}
    	int wrapS = GLES20.GL_CLAMP_TO_EDGE, wrapT = GLES20.GL_CLAMP_TO_EDGE;
        if (settings.imageConfig.scaleType == GLObjectSettings.ImageExConfig.ScaleType.repeatX) {
        	wrapS = GLES20.GL_REPEAT;
        } else if (settings.imageConfig.scaleType == GLObjectSettings.ImageExConfig.ScaleType.repeatY) {
        	wrapT = GLES20.GL_REPEAT;
        } else if (settings.imageConfig.scaleType == GLObjectSettings.ImageExConfig.ScaleType.repeatXY) {
        	wrapS = GLES20.GL_REPEAT;
        	wrapT = GLES20.GL_REPEAT;
        }
		GL.texParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, wrapS);
		GL.texParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, wrapT);
	}
	
	@Override
	public void recycle() {
		if (textureId != 0) {
			// The texture is deleted later through runOnGlThread, reading textureId again at the
			// moment it runs.
			runOnGlThread(new Runnable() {

				@Override
				public void run() {
					baseSettings.gl.textures.deleteTexture(textureId);
				}
			});
		}
		super.recycle();
	}
}
