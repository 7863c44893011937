package constants;

/**
 * The latest lifecycle state of the game screen.
 */
public enum ActivityState {
    Resume, Pause, Stop
}
