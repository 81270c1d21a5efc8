/*
 * Contract for objects that hold child GLObjects and can request a new frame.
 */
package ucd.ui.framework.core;

public interface ParentImp {
	
	public void requestRender();
	
	public void addChild(GLObject object);
	
}
