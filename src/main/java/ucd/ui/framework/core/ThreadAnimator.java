/*
 * Abstract animation base holding an interpolator, start time, duration and progress. Subclasses
 * implement animate and may override the start, progress and end hooks.
 */
package ucd.ui.framework.core;

import android.view.animation.Interpolator;

public abstract class ThreadAnimator {
	protected Interpolator interpolator;
	protected long startTime;
	protected long duration;
	protected float progress;

	public ThreadAnimator() {
	}
	
	public abstract void animate(float step1, float step2);
	public void onStart(float step1, float step2) {}
	public void onEnd(float step1, float step2) {}
	public void onProgress(float step1, float step2) {}
	public boolean isRunning() {
		// Only a progress of -1 counts as stopped, so the default of 0 reports as running.
		return progress != -1;
	}
}
