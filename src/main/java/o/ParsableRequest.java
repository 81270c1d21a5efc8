package o;

/**
 * Marks an app request whose fields are filled from the caller's json params.
 */
public interface ParsableRequest {
}
