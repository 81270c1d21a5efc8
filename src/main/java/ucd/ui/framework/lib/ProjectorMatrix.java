package ucd.ui.framework.lib;

import android.opengl.Matrix;

/**
 * Builds a view matrix with lookAt and a projection with setFrustum, then combines them with a
 * caller's model matrix into projection × view × model. push and pop save and restore only the
 * projection matrix.
 */
public class ProjectorMatrix {
	public float[] projectionMatrix = new float[16];
	private float[] viewMatrix = new float[16];
	public float[] eye = new float[3];
	/**
	 * Scratch arrays reused on every getMvpMatrix call.
	 */
	private float[] viewProjection = new float[16];
	/**
	 * Holds view × model, not the model matrix alone.
	 */
	private float[] modelMatrix = new float[16];
	
	public void lookAt(float eyeX, float eyeY, float eyeZ, float centerZ, float upX, float upY, float upZ){
		this.eye[0] = eyeX;
		this.eye[1] = eyeY;
		this.eye[2] = eyeZ;
		// the view center shares the eye's x and y
		Matrix.setLookAtM(this.viewMatrix, 0, eyeX, eyeY, eyeZ, eyeX, eyeY, centerZ, upX, upY, upZ);
	}

	public void setFrustum(float left, float right, float bottom, float top, float near, float far){
		Matrix.frustumM(this.projectionMatrix, 0, left, right, bottom, top, near, far);
	}
	
	public float[] getMvpMatrix(float[] modelMatrix) {
		Matrix.multiplyMM(this.modelMatrix, 0, this.viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(this.viewProjection, 0, this.projectionMatrix, 0, this.modelMatrix, 0);
		float[] result = new float[16];
		System.arraycopy(this.viewProjection, 0, result, 0, this.viewProjection.length);
		// A fresh copy is returned because the scratch arrays are overwritten on the next call.
		return result;
	}

	/**
	 * Static, so one stack of at most ten matrices is shared by every instance, and pushes from
	 * different instances interleave on it.
	 */
	private static int stackDepth = -1;
	private static float[] stack = new float[160];
	public void push() {
		stackDepth ++;
		System.arraycopy(this.projectionMatrix, 0, stack, stackDepth * this.projectionMatrix.length, this.projectionMatrix.length);
	}
	
	public void pop() {
		System.arraycopy(stack, stackDepth * this.projectionMatrix.length, this.projectionMatrix, 0, this.projectionMatrix.length);
		stackDepth --;
	}
	
}
