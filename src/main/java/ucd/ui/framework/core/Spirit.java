/*
 * Wraps the GL calls that draw a GLObject. These calls bind vertex and texture-coordinate buffers,
 * load the camera-times-model matrix, bind a texture on unit 0 and issue drawArrays.
 * renderToTexture reuses that draw path to render an image into another texture. Float arrays are
 * uploaded through a single static direct buffer that is shared by every caller.
 */
package ucd.ui.framework.core;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import ucd.ui.framework.Settings.GLObjectSettings;
import ucd.ui.framework.lib.GL;

public class Spirit {

    /**
     * A single shared native-order buffer, grown on demand and overwritten by each toFloatBuffer
     * call.
     */
    private static volatile FloatBuffer vertexBuffer;

    /**
     * A targetTextureId of 0 makes drawObjectInternal sample the image's own textureId.
     */
    public static void drawObject(GLObject object, int vertexBuffer, int textureId) {
        drawObjectInternal(object, vertexBuffer, textureId, 0);
    }

    protected static void drawObjectInternal(GLObject object, int vertexBuffer, int textureId, int targetTextureId) {
        // Objects without vertex data are skipped, and drawCount is not incremented for them.
        if (object.settings.shader.vertexData == null) return;
        enableVertexAttribute(vertexBuffer, object.settings.shader.positionLocation, object.settings.shader.componentCount);
        object.renderer.drawCount++;
        GL.enableVertexAttribArray(object.settings.shader.positionLocation);
        GL.uniformMatrix4fv(object.settings.shader.matrixLocation, 1, false, object.baseSettings.camera.multiply(object.settings.shader.matrix.getMatrix()), 0);
        // Objects typed as Color skip texture setup, even when they are images.
        if (object instanceof ImageEx && object.getObjectType() != GLObjectSettings.ViewConfig.GLObjectType.Color) {
            ImageEx image = (ImageEx)object;
            int texCoordBuffer = textureId;
            // Fall back to the shared quad coordinates when no own coordinates are set
            if (textureId != image.renderer.settings.gl.defaultTexture && image.settings.imageConfig.vertices == null) {
                texCoordBuffer = image.renderer.settings.gl.quadBuffer;
            }
            enableVertexAttribute(texCoordBuffer, image.settings.imageConfig.texCoordLocation, image.settings.imageConfig.componentCount);
            GL.enableVertexAttribArray(object.settings.imageConfig.texCoordLocation);
            GL.activeTexture(GLES20.GL_TEXTURE0);
            // A non-zero targetTextureId replaces the image's own texture, which is how Groups and
            // renderToTexture sample a different texture.
            int texture = targetTextureId != 0 ? targetTextureId : image.textureId;
            GL.bindTexture(image.textureTarget, texture);
            GL.uniform1i(image.settings.imageConfig.samplerLocation, 0);
        }
        GL.drawArrays(object.settings.shader.drawMode, 0, object.settings.shader.vertexCount);
        // The texture is unbound after the draw so the next object does not inherit it.
        if (object instanceof ImageEx) GL.bindTexture(((ImageEx)object).textureTarget, 0);
    }
    /** Render to another texture */
    public static void renderToTexture(ImageEx source, int targetTexture, int targetTextureId, boolean bindSourceTexture) {
        source.setObjectType(GLObjectSettings.ViewConfig.GLObjectType.Image);
        if (targetTexture != 0) {
            source.renderer.settings.gl.textures.allocateTexture(targetTexture, source.getTargetWidth(), source.getTargetHeight());
            source.renderer.settings.gl.framebuffers.bind(targetTexture);
            source.renderer.beginRender();
            source.renderer.configureViewport(false, source.getTargetWidth(), source.getTargetHeight());

            GL.clearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GL.clear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GL.useProgram(source.renderer.settings.gl.program.getId());

            // This is the same matrix setup as Group.drawTransformed: identity, then the base
            // scale, then a move to the centre of the source.
            source.settings.shader.matrix.loadIdentity();
            source.settings.shader.matrix.push();
            float scale = GLBase.getScale(source.baseSettings);
            source.settings.shader.matrix.scale(scale, scale, 1f);
            source.settings.shader.matrix.translate(source.getWidth() / 2.0f, source.getHeight() / 2.0f, 0f);
            if (source.needsSetup) {
                source.initialize(source.baseSettings);
                source.applySettings(source.settings, source.baseSettings);
                source.needsSetup = false;
            }
            source.prepareDraw(source.settings, source.baseSettings);
            int texCoordBuffer = source.vertexBuffer;
            // Without bindSourceTexture, defaultTexture is passed as the coordinate buffer, which
            // makes drawObjectInternal skip its quad fallback.
            if (!bindSourceTexture) texCoordBuffer = source.renderer.settings.gl.defaultTexture;
            drawObjectInternal(source, source.texture, texCoordBuffer, targetTextureId);
            source.settings.shader.matrix.pop();
            source.renderer.settings.gl.framebuffers.unbind();

            // The source is marked for redraw and a frame is requested so the new texture contents
            // get displayed.
            source.refresh();
            source.requestRender();
            source.renderer.endRender();
        }
    }

    public static void setVertexData(int vertexBuffer, float[] data) {
        GL.bindBuffer(34962, vertexBuffer);
        // The size is given in bytes at 4 per float, so 12 floats are 48 bytes. A null array only
        // binds the buffer.
        if (data != null) GL.bufferData(34962, data.length * 4, toFloatBuffer(data), 35044);
    }
    protected static void setVertexAttributeData(int vertexBuffer, int location, int componentCount, float[] data) {
        setVertexData(vertexBuffer, data);
        // The stride is componentCount * 4 bytes, with the data tightly packed from offset 0.
        GL.vertexAttribPointer(location, componentCount, 5126, false, componentCount * 4, 0);
    }
    protected static void enableVertexAttribute(int vertexBuffer, int location, int componentCount) {
        GL.bindBuffer(34962, vertexBuffer);
        GL.vertexAttribPointer(location, componentCount, 5126, false, componentCount * 4, 0);
    }
    public static final FloatBuffer toFloatBuffer(float[] values) {
        // Null or empty input returns null rather than an empty buffer.
        if (values == null || values.length == 0) return null;
        if (vertexBuffer == null || vertexBuffer.capacity() < values.length) {
            if (vertexBuffer != null) vertexBuffer.clear();
            vertexBuffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        // The limit is set to the input length before the put, so a capacity-16 buffer filled with
        // 12 values exposes exactly 12, read from position 0.
        vertexBuffer.limit(values.length);
        vertexBuffer.put(values);
        vertexBuffer.position(0);
        return vertexBuffer;
    }
}
