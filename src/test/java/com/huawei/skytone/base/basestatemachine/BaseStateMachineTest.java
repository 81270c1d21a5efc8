package com.huawei.skytone.base.basestatemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.huawei.skytone.base.basestatemachine.state.BaseState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hierarchical states: start enters the parent before the initial child, a message the child leaves
 * unhandled reaches the parent, and a transition between siblings exits and enters only the siblings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseStateMachineTest {
    private static final int MSG_PARENT = 1;

    private static final int MSG_GO = 2;

    private final List<String> trace = new ArrayList<>();

    /**
     * Appends each enter and exit to trace, so the order of hierarchy steps can be asserted as one
     * string.
     */
    class Traced extends BaseState {
        private final String tag;

        Traced(String tag) {
            this.tag = tag;
        }

        @Override
        public void enter() {
            trace.add("enter " + tag);
        }

        @Override
        public void exit() {
            trace.add("exit " + tag);
        }
    }

    class Machine extends BaseStateMachine {
        /**
         * The parent handles every message, so whatever a child leaves unhandled stops here.
         */
        final Traced parent = new Traced("parent") {
            @Override
            public boolean processMessage(Message message) {
                trace.add("parent got " + message.what);
                return HANDLED;
            }
        };

        final Traced second = new Traced("second");

        /**
         * Handles only MSG_GO. MSG_PARENT returns NOT_HANDLED and bubbles up to the parent.
         */
        final Traced first = new Traced("first") {
            @Override
            public boolean processMessage(Message message) {
                if (message.what == MSG_GO) {
                    transitionTo(second);
                    return HANDLED;
                }
                return NOT_HANDLED;
            }
        };

        Machine() {
            // Bound to the main looper, so ShadowLooper.idleMainLooper runs start and both
            // messages.
            super("test", Looper.getMainLooper());
            addState(parent);
            addState(first, parent);
            // first and second share parent, so a move between them exits and enters only the
            // siblings, never the parent.
            addState(second, parent);
            setInitialState(first);
        }
    }

    @Test
    public void messagesBubbleUpAndTransitionsStayBelowCommonParent() {
        Machine machine = new Machine();
        machine.start();
        machine.sendMessage(MSG_PARENT);
        machine.sendMessage(MSG_GO);
        ShadowLooper.idleMainLooper();

        // No "exit parent" appears, so the common parent stays entered across the sibling
        // transition.
        assertEquals("[enter parent, enter first, parent got 1, exit first, enter second]", trace.toString());
        assertSame(machine.second, machine.getCurrentState());
    }
}
