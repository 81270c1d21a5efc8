/*
 * Routes events by action string from posters to registered subscribers, and holds events that
 * arrive before any subscriber list exists for their action. post delivers to a copy of the list
 * outside the lock. register adds a subscriber and hands it the held events for that action,
 * removing them so no later subscriber sees them.
 */
package cn.com.xy.sms.base.bus;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventBus {

	private Map<String, List<Subscriber>> mSubscriberMap = new HashMap<String, List<Subscriber>>();
	/**
	 * Kept in posting order. Once an action has a list in the map, even one left empty after every
	 * unregister, posts for it are no longer held.
	 */
	private List<Pair<String, Event>> mPendingEvents = new LinkedList<Pair<String, Event>>();

	private EventBus() {
	}

	public static EventBus getInstance() {
		return LazyHolder.INSTANCE;
	}

	/**
	 * The holder class is initialised on the first getInstance call, and the JVM runs that
	 * initialisation once even under concurrent calls.
	 */
	private static class LazyHolder {
		private static final EventBus INSTANCE = new EventBus();
	}

	private void postPendingEvents(String action, Subscriber subscriber) {
		Iterator<Pair<String, Event>> it = mPendingEvents.iterator();

		while(it.hasNext()){
			Pair<String, Event> pendingEvent = it.next();

			if (pendingEvent.first.equals(action)){
				subscriber.onReceive(pendingEvent.second);
				it.remove();
			}
		}
	}

	public void post(String action, Event event){
		List<Subscriber> subscribers = null;

		synchronized (this){
			subscribers = mSubscriberMap.get(action);

			if (subscribers == null){
				mPendingEvents.add(new Pair<String, Event>(action, event));
				return;
			}else{
				// Delivering from a copy lets subscribers register or unregister during onReceive
				// without disturbing the loop below.
				subscribers = new ArrayList<Subscriber>(subscribers);
			}
		}

		for (Subscriber subscriber : subscribers) {
			try {
				// A subscriber that throws is skipped, so the rest still receive the event.
				subscriber.onReceive(event);
			} catch (Exception e) {
			}
		}

	}

	public synchronized void register(String action, Subscriber subscriber){
		try {
			List<Subscriber> subscribers = mSubscriberMap.get(action);
			if (subscribers == null){
				subscribers = new LinkedList<Subscriber>();
				mSubscriberMap.put(action, subscribers);
			}
			
			if(!subscribers.contains(subscriber))
			{
				subscribers.add(subscriber);
				postPendingEvents(action, subscriber);
			}
		
			
			
		} catch (Throwable e) {
			new StringBuilder("EventBus register error:").append(e);
		}
	}

	public synchronized void unregister(String action, Subscriber subscriber){
		List<Subscriber> subscribers = mSubscriberMap.get(action);
		if(null!=subscribers)
		{
			subscribers.remove(subscriber);
		}
	}
}
