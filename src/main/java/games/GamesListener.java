package games;

/**
 * The app's hook for Play Games sign-in results. Each call carries the LoginResult JSON.
 */
public interface GamesListener {
    void onLoginSuccess(String data);

    void onLoginFailed(String data);

    void onLogout(String data);

    void onPlayerInfo(String data);
}
