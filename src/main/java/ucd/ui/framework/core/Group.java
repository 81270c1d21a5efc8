/*
 * Renders a container image offscreen. render() first draws the group's own image and then each
 * child into the group's framebuffer texture, but only while the group is marked dirty. It then
 * composites that texture through drawContent, either into an enclosing Group's framebuffer or
 * into the main viewport. refresh() sets the dirty flag again and notifies the parent. Children
 * are held in a list that is drawn, searched, recycled and released together with the group.
 */
package ucd.ui.framework.core;

import android.opengl.GLES20;
import android.view.MotionEvent;

import java.util.ArrayList;

import ucd.ui.framework.Settings.GLBaseSettings;
import ucd.ui.framework.Settings.GLObjectSettings;
import ucd.ui.framework.lib.GL;

public class Group extends ImageEx implements ParentImp {

    /**
     * Drawn by drawChildren in list order, after the group's own image, into the same framebuffer.
     */
    protected ArrayList<GLObject> children;
    /**
     * A texture id from the texture manager, bound as the render target through framebuffers.bind
     * and sampled when the group is composited.
     */
    protected int framebuffer;
    private int flags;
    /**
     * Set by refresh() and cleared inside render() once the offscreen pass has drawn the group's
     * own image, so unchanged groups reuse the last framebuffer contents.
     */
    private boolean dirty;

    @Override
    protected void createTexture(GLBaseSettings settings) {
        // The offscreen texture is created and sized before super.createTexture continues the
        // usual ImageEx setup.
        framebuffer = settings.gl.textures.createTexture();
        settings.gl.textures.allocateTexture(framebuffer, getTargetWidth(), getTargetHeight());
        super.createTexture(settings);
    }

    @Override
    public void refresh() {
        dirty = true;
        // Marking the parent as well lets an enclosing Group redraw its own framebuffer so that
        // this change reaches the screen.
        invalidateParent();
    }

    public boolean isDirty() {
        return dirty;
    }

    public final void releaseChildren() {
        ChildrenUtil.release(children);
    }

    @Override
    public void addChild(GLObject object) {
        ChildrenUtil.add(this, object, true);
    }

    /**
     * Passing defaultTexture as the coordinate buffer makes drawObjectInternal skip its quad
     * fallback, and textureId replaces the image's own texture as the one sampled. The object type
     * is forced to Image for the draw and restored afterwards.
     */
    protected void drawSelf(GLBaseSettings settings, int textureId) {
        beginDraw(settings);
        GLObjectSettings.ViewConfig.GLObjectType preObejctType = this.settings.viewConfig.objectType;
        this.settings.viewConfig.objectType = GLObjectSettings.ViewConfig.GLObjectType.Image;
        prepareDraw(this.settings, settings);
        Spirit.drawObjectInternal(this, texture, settings.gl.defaultTexture, textureId);
        this.settings.viewConfig.objectType = preObejctType;
    }

    protected void drawContent() {
        GLObjectSettings.ViewConfig.GLObjectType preObejctType = settings.viewConfig.objectType;
        settings.viewConfig.objectType = GLObjectSettings.ViewConfig.GLObjectType.Image;
        // Nested inside another Group, the composed texture is drawn into that group's framebuffer
        // at that group's size. Otherwise it is drawn into the main viewport at the base settings'
        // size.
        if (content instanceof Group) {
            Group group = (Group)content;
            renderer.settings.gl.framebuffers.bind(group.framebuffer);
            renderer.configureViewport(false, group.getWidth(), group.getHeight());
            drawSelf(baseSettings, framebuffer);
            renderer.settings.gl.framebuffers.unbind();
        } else {
            renderer.configureViewport(true, baseSettings.width, baseSettings.height);
            drawSelf(baseSettings, framebuffer);
        }
        settings.viewConfig.objectType = preObejctType;
    }

    @Override
    protected void setViewport(int x, int y, int width, int height) {
        // TextureManager only reallocates the storage when the width or height differs from what
        // it recorded.
        super.setViewport(x, y, width, height);
        // The framebuffer texture is reallocated from the width and height arguments.
        renderer.settings.gl.textures.allocateTexture(framebuffer, width, height);
    }

    /**
     * Opacity is forced to 1 only for this offscreen pass and restored at the end. The matrix is
     * reset, scaled by the base scale and moved to the group's centre, for example by (100, 50)
     * for a 200x100 group.
     */
    protected final void drawTransformed(GLBaseSettings settings) {
        float alpha = this.settings.viewConfig.opacity;
        setOpacity(1f);
        this.settings.shader.matrix.loadIdentity();
        this.settings.shader.matrix.push();
        float scale = GLBase.getScale(settings);
        this.settings.shader.matrix.scale(scale, scale, 1f);
        this.settings.shader.matrix.translate(getWidth() / 2.0f, getHeight() / 2.0f, 0f);
        // One-time setup runs on the first draw, and needsSetup is cleared so later frames skip
        // it.
        if (needsSetup) {
            initialize(settings);
            applySettings(this.settings, settings);
            needsSetup = false;
        }
        prepareDraw(this.settings, settings);
        Spirit.drawObject(this, texture, vertexBuffer);
        this.settings.shader.matrix.pop();
        setOpacity(alpha);
    }

    @Override
    protected void render(GLBaseSettings settings) {
        if (!isVisible()) return;
        // Layout is updated before the redraw check so that both the redraw and the framebuffer
        // size use the current geometry.
        updateLayout();
        if (needsRedraw()) {
            // The expensive offscreen pass runs only when dirty, while the cached framebuffer is
            // still composited below whenever a redraw is needed.
            if (isDirty()) {
                renderer.settings.gl.framebuffers.bind(framebuffer);
                renderer.configureViewport(false, getWidth(), getHeight());
                // Clear the framebuffer
                GL.clearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GL.clear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
                // Render the view
                GL.useProgram(program);
                drawTransformed(settings);
                // dirty is cleared before the children draw, so a refresh() on this group during
                // drawChildren keeps it dirty for the next frame.
                dirty = false;
                drawChildren(settings);
                renderer.settings.gl.framebuffers.unbind();
            }
            GL.useProgram(program);
            drawContent();
        }
    }

    protected void drawChildren(GLBaseSettings settings) {
        for (int i = 0; i < children.size(); i++) {
            GLObject o = children.get(i);
            renderer.drawObject(o, settings);
        }
    }

    @Override
    public void recycle() {
        // Deleting the framebuffer texture is deferred through runOnGlThread, whereas the children
        // are recycled straight away on the calling thread.
        runOnGlThread(new Runnable() {

            @Override
            public void run() {
                baseSettings.gl.textures.deleteTexture(framebuffer);
            }
        });
        for (int i = 0; i < children.size(); i++) {
            children.get(i).recycle();
        }
        super.recycle();
    }

    public GLObject findChildAt(float[] point, boolean clickedOnly, boolean visibleOnly) {
        GLObject child = ChildrenUtil.find(children, point, clickedOnly, visibleOnly);
        // Falls back to the group itself when no child matches, so callers get the group rather
        // than null.
        return child != null ? child : this;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The group consumes no touch events by default.
        return false;
    }

    public final boolean isCached() {
        // Reports a single bit of flags. clearCached resets only that bit and leaves the other
        // bits as they are.
        return ((flags & 0x00080000) != 0);
    }

    public final void clearCached() {
        flags &=~0x00080000;
    }
}
