/*
 * Creates and deletes GL texture ids and sizes their storage. It records the width and height of
 * each texture it has allocated so that repeat allocations at the same size skip texImage2D.
 * createTexture only generates an id, and the id is recorded only on its first allocateTexture
 * call.
 */
package ucd.ui.framework.core;

import android.opengl.GLES20;

import java.util.ArrayList;

import ucd.ui.framework.lib.GL;

public class TextureManager {

    protected static class Texture {
        public int id;
        public int width;
        public int height;
        public Texture(int id, int width, int height) {
            this.id = id;
            this.width = width;
            this.height = height;
        }
    }
    /**
     * Holds at most one record per id, because allocateTexture checks findTexture before adding.
     */
    private ArrayList<Texture> textures = new ArrayList<Texture>();

    private Texture findTexture(int textureId) {
        for (int i = 0; i < textures.size(); i++) {
            if(textureId == textures.get(i).id) {
                return textures.get(i);
            }
        }
        return null;
    }

    private void removeTexture(int textureId) {
        for (int i = 0; i < textures.size(); i++) {
            if(textureId == textures.get(i).id) {
                textures.remove(i);
                break;
            }
        }
    }
    /**
     * Wrap and filter parameters are reset on every call, but storage is allocated only for an
     * unknown id or a changed size. For example, 256x128 allocates, a repeat of 256x128 does not,
     * and 512x128 reallocates. The texture stays bound afterwards.
     */
    public void allocateTexture(int texture, int width, int height) {
        GL.bindTexture(GLES20.GL_TEXTURE_2D, texture);
        GL.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GL.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GL.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GL.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        Texture t = findTexture(texture);
        if (t == null) {
            textures.add(new Texture(texture, width, height));
            GL.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        } else if (t.width != width || t.height != height) {
            t.width = width;
            t.height = height;
            GL.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
    }
    public int createTexture() {
        int[] buffer = new int[1];
        GL.genTextures(1, buffer, 0);
        return buffer[0];
    }
    public void deleteTexture(int textureId) {
        int[] buf = new int[1];
        buf[0] = textureId;
        GL.deleteTextures(1, buf, 0);
        // Dropping the record means a later allocateTexture on a reused id allocates its storage
        // again.
        removeTexture(textureId);
    }
}
