package listener;

import android.content.Intent;

/**
 * Starts the saved-games picker for its result.
 */
public interface SnapshotUiListener {
    void onSelectSnapshotIntent(Intent intent);
}
