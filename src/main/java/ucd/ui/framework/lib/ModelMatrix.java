package ucd.ui.framework.lib;

import android.opengl.Matrix;

/**
 * Keeps one 4x4 column-major model matrix, changed in place by the android.opengl.Matrix calls,
 * with a save/restore stack. Call loadIdentity first, because the matrix starts all zeros.
 */
public class ModelMatrix {

	private float[] matrix = new float[16];
	/**
	 * 160 floats hold ten matrices. An eleventh push without a pop, or a pop on an empty stack,
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private float[] stack = new float[160];
	private int stackDepth = -1;
	
	public void push() {
		this.stackDepth++;
		System.arraycopy(this.matrix, 0, this.stack, this.stackDepth * this.matrix.length, this.matrix.length);
	}
	
	public void pop() {
		System.arraycopy(this.stack, this.stackDepth * this.matrix.length, this.matrix, 0, this.matrix.length);
		this.stackDepth --;
	}
	
	public void loadIdentity() {
		if(this.matrix == null){
			this.matrix = new float[16];
		}
		Matrix.setIdentityM(this.matrix, 0);
	}
	
	public void translate(float x, float y, float z) {
		Matrix.translateM(this.matrix, 0, x, y, z);
	}

	public void rotate(float alpha, float x, float y, float z) {
		Matrix.rotateM(this.matrix, 0, alpha, x, y, z);
	}

	public void scale(float sx, float sy, float sz) {
		Matrix.scaleM(this.matrix, 0, sx, sy, sz);
	}

	/**
	 * Returns a copy, so later transforms do not change arrays already handed out.
	 */
	public float[] getMatrix() {
		float[] result = new float[16];
		System.arraycopy(this.matrix, 0, result, 0, this.matrix.length);
		return result;
	}

}
