/*
 * A sprite drawn for one particle: it reuses the owner's parent and shader program, and on layout
 * sizes itself as a square, e.g. particleSize 9 with textureSlot 1 gives (9 + 1) * 2 = 20.
 */
package ucd.ui.framework.coreEx;

import android.content.Context;

import ucd.ui.framework.Settings.GLBaseSettings;
import ucd.ui.framework.core.GLObject;

class ParticleSprite extends GLObject {

	Particles owner;
	private int index;

	@Override
	public void loadShader(Context context) {
		parent = owner.parent;
		program = owner.shaderHandle;
	}
	
	@Override
	public void layout(GLBaseSettings settings) {
		owner.particleSize = owner.getParticleSize();
		int size = (owner.particleSize + owner.textureSlot) * 2;
		owner.particleSprites[index].setSize(size, size);
		super.layout(settings);
	}
	
}
