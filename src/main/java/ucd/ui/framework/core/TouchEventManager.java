/*
 * Routes single-pointer touch events from a GLBase to its objects and nested groups. On
 * ACTION_DOWN the base may intercept the whole gesture; otherwise the object under the touch point
 * receives the event, falling back to the base's listener and then its onTouchEvent. Later events
 * in the gesture go to the same target. touchPoint and lastTouchedObject are static, so they are
 * shared by all instances: a group dispatch uses the down point recorded by the base, and
 * lastTouchedObject holds whichever object accepted the down.
 */
package ucd.ui.framework.core;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

public class TouchEventManager {
	private static float[] touchPoint = null;
	private GLObject touchedObject;
	
	private static GLObject lastTouchedObject = null;
	
	public final synchronized boolean dispatchBaseTouch(final GLBase base, MotionEvent event){
		boolean handled = false;
		
		// Multi touch events are ignored.
		if(event.getPointerCount() > 1) return handled;
		
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// Clears the previous gesture's accepted target and down point before a new gesture is
			// resolved.
			reset();
			
			// Give the base a chance to take the whole gesture first,
			// unless interception is disabled.
			if(!base.isInterceptDisabled()){
				handled = base.interceptTouchEvent(event);
				
				if(handled){
					// With no touched object, the rest of this gesture falls through to the base.
					touchedObject = null;
					return dispatchBaseEvent(base, event);
				}
			}
			
			touchPoint = new float[]{ event.getX(), event.getY() };
			touchedObject = ChildrenUtil.findTouchTarget(base.objects, touchPoint, false, false);
			
			if(touchedObject != null) handled = touchedObject.deliverTouchEvent(event);
			if(!handled) handled = dispatchBaseEvent(base, event);
		}else{
			if(event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL){
				base.resetIntercept();	
			}
			
			// Follow-up events reach the target only if some object accepted the down; otherwise
			// they go straight to the base.
			if(lastTouchedObject != null && touchedObject != null){
				handled = touchedObject.deliverTouchEvent(event);
			}
			
			if(!handled) handled = dispatchBaseEvent(base, event);
		}
		
		return handled;
	}
	
	/**
	 * An uncached group first offers the event to its own onTouchEvent. If it claims the event,
	 * the object that held the gesture before gets a synthetic ACTION_CANCEL and the group takes
	 * its place; otherwise the event goes on to a child found at the down point.
	 */
	public final synchronized boolean dispatchGroupTouch(Group group, final MotionEvent event){
		boolean handled = false;
		
		if(event.getPointerCount() > 1) return handled;
		
		if(!group.isCached()){
			handled = group.onTouchEvent(event);
			
			if(handled){
				if(!group.equals(lastTouchedObject)){
					if(lastTouchedObject != null){
						long uptimeMillis = SystemClock.uptimeMillis();
						// The cancel event carries coordinates 0,0 and no meta state, and it is
						// recycled right after delivery.
						MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis,
								uptimeMillis, MotionEvent.ACTION_CANCEL, 0, 0, 0);
						cancelEvent.setSource(InputDevice.SOURCE_TOUCHSCREEN);
						
						dispatchObjectEvent(lastTouchedObject, cancelEvent);
						cancelEvent.recycle();
					}
					
					lastTouchedObject = group;
				}
				
				return dispatchObjectEvent(group, event);
			}
		}
		
		if(group.equals(lastTouchedObject)) handled = dispatchObjectEvent(group, event);
		else{
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				// Uses the static down point stored by dispatchBaseTouch, so the hit test matches
				// the base's own.
				touchedObject = ChildrenUtil.findTouchTarget(group.children, touchPoint, false, false);
			}
			
			if(event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL){
				group.clearCached();
			}
			
			if(touchedObject != null) handled = touchedObject.deliverTouchEvent(event);
			
			// The group handles the event itself only while no object has accepted the gesture.
			if(!handled && lastTouchedObject == null) handled = dispatchObjectEvent(group, event);
		}
		
		return handled;
	}
	
	public boolean dispatchTouch(GLObject object, MotionEvent event) {
		boolean handled = false;
		
		if(object != null){
			if(object instanceof Group) handled = dispatchGroupTouch((Group)object, event);
			else handled = dispatchObjectEvent(object, event);
		}
		
		return handled;
	}
	
	private boolean dispatchBaseEvent(final GLBase base, final MotionEvent event){
		boolean handled = false;
		
		// The listener gets first chance only when the base is enabled; if it declines,
		// onTouchEvent decides.
		if(base.onTouchListener != null && base.isEnabled()) handled = base.onTouchListener.onTouch(base, event);
		return !handled ? base.onTouchEvent(event) : handled;
	}
	
	private boolean dispatchObjectEvent(final GLObject object, final MotionEvent event){
		boolean handled = false;
		
		if(object != null && event != null){
			int action = event.getAction();
			
			if(object.touchListener != null && object.isTouchEnabled())
				handled = object.touchListener.onTouch(event);
			if(!handled) handled = object.handleTouchEvent(event);
			
			// Whichever object consumes the down becomes the gesture's target for later events.
			if(handled && action == MotionEvent.ACTION_DOWN) lastTouchedObject = object;
		}
		
		return handled;
	}
	
	private void reset(){
		lastTouchedObject = null;
		touchPoint = null;
	}
	
}
