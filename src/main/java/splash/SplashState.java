/*
 * The stages of a splash ad; allStates returns a fresh array of every stage in declared order.
 */
package splash;

public enum SplashState {
    Default, Loading, LoadSuccess, LoadFailed,
    Show, Close, Click, AutoShow;

    public static SplashState[] allStates() {
        return new SplashState[]{Default, Loading, LoadSuccess, LoadFailed, Show, Close, Click, AutoShow};
    }
}
