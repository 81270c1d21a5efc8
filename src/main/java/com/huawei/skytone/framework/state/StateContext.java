package com.huawei.skytone.framework.state;

/**
 * context of a state machine
 *
 */

public class StateContext {
    private final StateMachine machine;
    private State lastState;

    /**
     * add stateMachine to context attribute
     * @param stateMachine the state machine owning this context
     */
    public StateContext(StateMachine stateMachine) {
        this.machine = stateMachine;
    }

    /**
     * call when a state changed
     */
    public void transitionTo(State state) {
        // The previous state is recorded even when it is the same as the new one, so getLastState
        // can equal getState after a transition to itself.
        lastState = machine.getState();
        machine.setState(state);

        // A transition to the same instance skips both exit and enter; lastState is null only when
        // the machine had no state.
        if (lastState != state) {
            if (lastState != null) {
                lastState.exit(this);
            }
            // Exit and enter run after setState, so code in exit already sees the new state
            // through getState.
            state.enter(this);
        }
    }

    public State getLastState() {
        return lastState;
    }

    public StateMachine getStateMachine() {
        return machine;
    }

}
