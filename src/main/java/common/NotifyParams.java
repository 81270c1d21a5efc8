package common;

/**
 * Payload of a core event of the older state machine (the extras a notification was built from).
 */
public class NotifyParams {
}
