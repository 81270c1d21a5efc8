package com.huawei.skytone.base.basestatemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.skytone.base.basestatemachine.state.IBaseState;
import com.huawei.skytone.base.log.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hierarchical state machine driven by the messages of a Handler on the given Looper.
 * <ul>
 * <li>States are added with their parent ({@link #addState(IBaseState, IBaseState)}); {@link #start()} enters
 * the initial state and its ancestors, root first.</li>
 * <li>A message goes to the current state; when that returns {@link IBaseState#NOT_HANDLED} it goes to the
 * parent, and so on up to the root. A message no state handles is logged and dropped.</li>
 * <li>{@link #transitionTo(IBaseState)} takes effect when the current message is done (or at once outside
 * message handling): the states up to the common ancestor are exited, innermost first, and the states down
 * to the destination entered, outermost first.</li>
 * </ul>
 * Everything runs on the machine's Looper thread.
 */
public class BaseStateMachine {
    private final String name;

    private final Handler handler;

    /**
     * Maps each added state to its parent, with null for roots. Being a key is what marks a state
     * as added, so roots are stored with a null value.
     */
    private final Map<IBaseState, IBaseState> parents = new HashMap<>();

    private IBaseState initialState;

    private IBaseState currentState;

    private IBaseState pendingDestination;

    private boolean handlingMessage;

    private boolean started;

    protected BaseStateMachine(String name, Looper looper) {
        this.name = name;
        // Every message, and with it all state code, runs on this looper's thread.
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                dispatch(msg);
            }
        };
    }

    public String getName() {
        return name;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Adds a root state.
     */
    protected final void addState(IBaseState state) {
        addState(state, null);
    }

    /**
     * Adds a state under its parent (null for a root); a parent must have been added first.
     */
    protected final void addState(IBaseState state, IBaseState parent) {
        if (state == null) {
            throw new IllegalArgumentException("state is null");
        }
        // Parents must be added before their children, so every parent chain ends in added states.
        // Adding a state again replaces its parent.
        if (parent != null && !parents.containsKey(parent)) {
            throw new IllegalStateException("parent " + parent.getName() + " not added before " + state.getName());
        }
        parents.put(state, parent);
    }

    protected final void setInitialState(IBaseState state) {
        // A null state is rejected too: no null key is ever stored, since addState refuses null.
        if (!parents.containsKey(state)) {
            throw new IllegalStateException("initial state not added: " + (state == null ? null : state.getName()));
        }
        initialState = state;
    }

    /**
     * Enters the initial state; later messages are handled from there.
     */
    public void start() {
        // Posted rather than run directly, so entry happens on the looper thread. Messages sent
        // before start are queued ahead of this and dropped by dispatch.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A second start, or one before setInitialState, is logged and ignored.
                if (started || initialState == null) {
                    LogX.w(name, "start ignored, started: " + started);
                    return;
                }
                started = true;
                enterFrom(null, initialState);
                // currentState is set only after entry. A transitionTo from an enter() call finds
                // no current state, stays pending, and runs in the call below.
                currentState = initialState;
                performPendingTransition();
            }
        });
    }

    /**
     * @return the current state, or null before the machine started
     */
    public final IBaseState getCurrentState() {
        return currentState;
    }

    /**
     * Moves to the destination state once the current message has been handled.
     */
    protected final void transitionTo(IBaseState destination) {
        if (!parents.containsKey(destination)) {
            throw new IllegalStateException("transition to unknown state: "
                + (destination == null ? null : destination.getName()));
        }
        pendingDestination = destination;
        // Inside message handling the move waits until dispatch ends. From another thread it waits
        // for the next dispatched message. A later request replaces an earlier pending one.
        if (!handlingMessage && Looper.myLooper() == handler.getLooper()) {
            performPendingTransition();
        }
    }

    public final Message obtainMessage(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    public final void sendMessage(int what) {
        handler.sendMessage(handler.obtainMessage(what));
    }

    public final void sendMessage(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public final void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public final void sendMessageDelayed(int what, long delayMillis) {
        handler.sendMessageDelayed(handler.obtainMessage(what), delayMillis);
    }

    /**
     * @return true while a message of this kind is waiting in the queue
     */
    public final boolean hasMessage(int what) {
        return handler.hasMessages(what);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public void removeAllMessages() {
        // A null token also removes posted runnables, including a start that has not run yet.
        handler.removeCallbacksAndMessages(null);
    }

    private void dispatch(Message msg) {
        if (currentState == null) {
            LogX.w(name, "message " + msg.what + " before start, dropped");
            return;
        }
        // While this is set, transitionTo from processMessage is only recorded, so the bubbling
        // finishes in the old state.
        handlingMessage = true;
        try {
            IBaseState state = currentState;
            // Bubbles up: each state returning false passes the message to its parent.
            while (state != null && !state.processMessage(msg)) {
                state = parents.get(state);
            }
            if (state == null) {
                LogX.w(name, "unhandled message " + msg.what + " in " + currentState.getName());
            }
        } finally {
            // Cleared in finally, so a state that throws doesn't leave later transitions deferred.
            handlingMessage = false;
        }
        performPendingTransition();
    }

    private void performPendingTransition() {
        while (pendingDestination != null && currentState != null) {
            IBaseState destination = pendingDestination;
            // Cleared before the exits and entries run, so a request they make counts as a new
            // pending one.
            pendingDestination = null;
            IBaseState common = commonAncestor(currentState, destination);
            // Exits innermost first and stops below the common ancestor, which stays entered.
            for (IBaseState state = currentState; state != null && state != common; state = parents.get(state)) {
                state.exit();
            }
            currentState = destination;
            enterFrom(common, destination);
        }
    }

    private void enterFrom(IBaseState ancestor, IBaseState destination) {
        List<IBaseState> path = new ArrayList<>();
        for (IBaseState state = destination; state != null && state != ancestor; state = parents.get(state)) {
            // Collected from the destination upward and inserted at the front, so entry runs
            // outermost first. The ancestor itself is not entered; null enters the whole chain.
            path.add(0, state);
        }
        for (IBaseState state : path) {
            state.enter();
        }
    }

    private IBaseState commonAncestor(IBaseState from, IBaseState to) {
        List<IBaseState> fromChain = new ArrayList<>();
        for (IBaseState state = from; state != null; state = parents.get(state)) {
            fromChain.add(state);
        }
        for (IBaseState state = to; state != null; state = parents.get(state)) {
            if (fromChain.contains(state)) {
                // For a move to the current state, its parent becomes the common ancestor, so the
                // state is exited and entered again. With root R above A above B: B to B exits and
                // re-enters B, B to A only exits B, and A to B only enters B.
                return state == to && state == from ? parents.get(state) : state;
            }
        }
        // States in different trees: everything from the current state up to its root is exited,
        // and the destination's whole chain is entered.
        return null;
    }
}
