/*
 * Draws a particle effect. particles and particleSprites are parallel arrays, so each active
 * Particle moves its matching sprite, which is positioned, tinted and drawn through the base with
 * the particle shader. The particle is then stepped forward and respawned at the display centre
 * once its life falls below zero. The simulation advances inside drawParticles, so it moves once
 * per draw call rather than with elapsed time.
 */
package ucd.ui.framework.coreEx;

import android.content.Context;
import android.graphics.Color;

import java.util.Random;

import ucd.ui.framework.Settings.GLBaseSettings;
import ucd.ui.framework.core.GLBase;
import ucd.ui.framework.core.GLObject;
import ucd.ui.framework.core.Group;
import ucd.ui.framework.lib.GL;
import ucd.ui.util.DensityUtil;

public class Particles extends GLObject {

	protected Random random;
	protected int circleTexture;
	int particleSize;
	protected Particle[] particles;
	protected GLObject[] particleSprites;
	
	int textureSlot;
	int shaderHandle;
	
	@Override
	public void loadShader(Context context) {
		program = renderContext.resources.shaderManager.loadProgram(Particles.class, "shader/particles.frag.glsl");
		// The handle is kept so that each ParticleSprite can borrow the same program in its
		// loadShader.
		shaderHandle = program;
	}
	
	@Override
	public void onProgramCreated(int index) {
		super.onProgramCreated(index);
		circleTexture = GL.getUniformLocation(index, "circle");
	}
	
	@Override
	@Deprecated
	public void setRadius(float frameOffset){
		
	}
	
	@Override
	public void draw(GLBaseSettings settings) {
		if(isVisible()){
			useProgram();
			
			if(isReady()){
				// The viewport covers the whole surface when the parent is the base, and otherwise
				// the group's display size.
				if(parent instanceof GLBase) glBase.setViewport(true, settings.width, settings.height);
				else glBase.setViewport(false, ((Group)parent).getDisplayWidth(), ((Group)parent).getDisplayHeight());
				drawParticles();
			}
		}
	}
	
	protected int getParticleSize(){
		// 3 dip converted to pixels for the current screen density.
		return DensityUtil.dip2px(glBase.getContext(), 3f);
	}

	/**
	 * A particle spawns at the display centre. nextInt(50) gives 0 to 49, so velocityX spans -260
	 * to 230 and velocityY spans -250 to 240. decayRate lies between 0.003 and 0.004, so a life of
	 * 1 lasts about 250 to 333 frames.
	 */
	protected void initParticle(Particle p, int index){
    	int centerX = getDisplayWidth();
    	int centerY = getDisplayHeight();
    	
    	p.life       = random.nextFloat();
		p.decayRate  = 0.003f + (random.nextFloat() / 1000.0f);
		p.x          = centerX / 2f;
		p.y          = centerY / 2f;
		p.velocityX  = (random.nextInt(50) - 26.0f) * 10f;
		p.velocityY  = (random.nextInt(50) - 25.0f) * 10f;
		p.accelerationX = random.nextFloat();
		p.accelerationY = -random.nextFloat();
		p.red        = random.nextFloat();
		p.green      = random.nextFloat();
		p.blue       = random.nextFloat();
		p.scale      = 1f;
    }
	
	protected void drawParticles(){
		float sx = canvas.state.offset.x;
		float sy = canvas.state.offset.y;
		
		for(int i = 0; i < particles.length; i++){
			if(particles[i].active){
				// Only particles inside the display, with a margin of one particleSize on the left
				// and top, are drawn, but every active particle is still updated.
				if(particles[i].x >= -particleSize
						&& particles[i].x <= getDisplayWidth() && particles[i].y >= -particleSize
						&& particles[i].y <= getDisplayHeight()){
					particleSprites[i].setPosition(particles[i].x + sx - particleSprites[i].getWidth() / 2f,
									particles[i].y + sy - particleSprites[i].getHeight() / 2f);
					particleSprites[i].setScale(particles[i].scale);
              	
					particleSprites[i].setRadius(particleSize);
					particleSprites[i].setAlpha(canvas.state.alpha * particles[i].life);
					// The rotation is undone after drawing so that it does not build up on the
					// shared sprite from frame to frame.
					particleSprites[i].rotate(particles[i].rotation);
					particleSprites[i].setColor(Color.argb(Math.max(0, (int)(particles[i].alpha * 255)),
							Math.max(0, (int)(particles[i].red * 255)),
							Math.max(0, (int)(particles[i].green * 255)),
							Math.max(0, (int)(particles[i].blue * 255))));
              	
					GL.setUniform(circleTexture, textureSlot);
					glBase.drawChild(particleSprites[i], renderContext);
              	
					particleSprites[i].rotate(-particles[i].rotation);
				}
				
				updateParticle(particles[i], i);

				if(particles[i].life < 0) initParticle(particles[i], i);
			}
		}
        
        // Restores the canvas offset read at the start, so drawing the sprites leaves the canvas
        // position as it was.
        canvas.state.offset.x = sx;
        canvas.state.offset.y = sy;
	}
	
	protected void updateParticle(Particle p, int index){
		// Each frame moves by velocity / 200, so a velocityX of 200 shifts the particle 1 px.
		p.x += (p.velocityX / 200.0f);
		p.y += (p.velocityY / 200.0f);

		p.velocityX += p.accelerationX;
		p.velocityY += p.accelerationY;

		p.life -= p.decayRate;

		p.red -= p.decayRate;
		p.green -= p.decayRate;
		p.blue -= p.decayRate;
		// Alpha is 0 at life 0 and 1, and peaks at 1 when life is 0.5. From drawParticles,
		// particles[index] is the same object as p.
		p.alpha = (float)Math.sin(particles[index].life * Math.PI);
	}
	
	/**
	 * Mutable state for one particle. Colours are fractions that drawParticles scales to 0 to 255,
	 * with negatives clamped to 0, and only particles with active set are drawn and updated.
	 */
	protected static class Particle {
		
		public float decayRate;
		public float life;
		public float scale = 1f;
		public float rotation;
		
		public float x;
		public float y;
		
		public float velocityX;
		public float velocityY;

		public float accelerationX;
		public float accelerationY;

		public float red;
		public float blue;
		public float green;
		public float alpha = 1f;

		public boolean active;
		
		public Particle(){
			
		}
		
	}

	@Override
	public void release() {
		super.release();
	}
	
}
