/*
 * Runs one background thread that advances the registered ThreadAnimator objects once per frame,
 * paced by the frame rate of the GLBase. Each pass compares the thread's own frame time with
 * base.lastFrameTime and updates every animator only when a newer frame has begun. It then sleeps
 * for the rest of the frame delay, or 100 ms when nothing is animating, and may start the next
 * frame by moving base.lastFrameTime forward. Animators leave the shared Vector when they finish
 * or stop running, and stop ends the loop and empties the list.
 */
package ucd.ui.framework.core;

import android.os.SystemClock;

import java.util.Vector;

public class ThreadAnimatorManager {
	private boolean running = true;
	private Vector<ThreadAnimator> animators;
	
	protected ThreadAnimatorManager(final GLBase base){
		animators = new Vector<ThreadAnimator>();
	}
	
	protected void startAnimationThread(final GLBase base){
		new Thread(){
			private long frameDelay;
			
			@Override
			public void run(){
				frameDelay = computeFrameDelay();
				long now    = SystemClock.elapsedRealtime() - frameDelay;
				
				while(running){
					long elapsed, frameTime;
					// The delay is recomputed on every pass, so a change to the frame rate takes
					// effect on the next iteration.
					frameDelay = computeFrameDelay();
					
					// Advance the animators only once per new frame
					if(now < base.lastFrameTime){
						frameTime = base.lastFrameTime;
						
						// The size is read again on each pass because updateAnimator removes
						// entries from the same list, and an index that falls off a list shrunk
						// concurrently is ignored.
						for(int i = 0; i < animators.size(); i++){
							try{
								ThreadAnimator animator = animators.get(i);
								updateAnimator(animator, frameTime);
							}catch(ArrayIndexOutOfBoundsException e){}
						}
					}else frameTime = now;
					
					// Sleep if we didn't spend too much time drawing
					elapsed = SystemClock.elapsedRealtime() - now;
					
					if(animators.size() == 0 || elapsed < frameDelay){
						try{
							long sleepTime = animators.size() == 0 ? 100
									: frameDelay - elapsed;
							if(sleepTime > 0) Thread.sleep(sleepTime);
						}catch(InterruptedException e){}
					}
					
					// Compute the new 'now'
					long currentTime = SystemClock.elapsedRealtime();
					long diff = currentTime - base.lastFrameTime;
					
					// Once a full frame delay has passed, a new frame starts. For example, with
					// lastFrameTime 1000, a delay of 17 and currentTime 1020, lastFrameTime
					// becomes 1020 and now becomes 1019, so the next pass sees now < lastFrameTime
					// and advances the animators.
					if(diff >= frameDelay){
						frameTime = currentTime - 1;
						base.lastFrameTime = currentTime;
					}
					
					now = frameTime;
				}
				
			}
			
			private long computeFrameDelay(){
				// At 60 fps this is 1000 / 60 = 16.67, rounded up to 17 ms.
				return (long)Math.ceil(1000f / base.getFrameRate());
			}
		}.start();
	}
	
	/**
	 * A progress of 0 marks an animator that has not started: it records startTime and fires
	 * onStart and animate at 0, and Float.MIN_VALUE marks it as begun. Later frames use elapsed /
	 * duration, e.g. start 1000, frame 1250, duration 500 gives 0.5, clamped to 1 at the end
	 * before removal and onEnd.
	 */
	private void updateAnimator(ThreadAnimator animator, long frameTime){
		if(animator.isRunning()){
			if(animator.progress == 0f){
				animator.progress = Float.MIN_VALUE;
				animator.startTime = frameTime;
				
				float interpolated = animator.interpolator.getInterpolation(0);
				animator.onStart(interpolated, 0);
				animator.animate(interpolated, 0);
			}else{
				float progress = ((frameTime - animator.startTime) * 1f) / animator.duration;
				
				if(progress >= 1){
					progress = 1;
					animator.progress = -1;
				}
				
				animator.progress = progress;
				
				float interpolated = animator.interpolator.getInterpolation(progress);
				animator.animate(interpolated, progress);
				
				if(progress == 1){
					animator.progress = -1;
					
					animators.remove(animator);
					animator.onEnd(interpolated, progress);
				}
			}
		}else{
			// An animator that is no longer running gets one last callback, onProgress if it
			// stopped early or onEnd otherwise, and is then dropped.
			float elapsed = ((frameTime - animator.startTime) * 1f)
					/ animator.duration;
			float interpolated = animator.interpolator.getInterpolation(elapsed);
			
			if(elapsed < 1) animator.onProgress(interpolated, elapsed);
			else animator.onEnd(interpolated, elapsed);
			
			animators.remove(animator);
		}
	}
	
	/**
	 * The thread checks running only at the top of its loop, so it finishes its current pass
	 * before exiting.
	 */
	public void stop(){
		running = false;
		
		if(animators != null){
			animators.clear();
		}
	}
}
