// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2): saved
// games. Each snapshot is a file named by its unique name in the app's files, its modification
// time being its version. A commit of a snapshot opened at an older version is kept beside it as
// "<name>.conflict"; the next open reports the conflict until resolveConflict settles it.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SnapshotsClient {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
    private static final String CONFLICT = ".conflict";
    private static final int SNAPSHOT_NOT_FOUND = 26570;

    private final Context context;

    SnapshotsClient(Context context) {
        this.context = context;
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        if (LocalPlayer.current(context) == null) {
            return LocalPlayer.signInRequired();
        }
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("title", title).putExtra("allowAddButton", allowAddButton)
                .putExtra("allowDelete", allowDelete).putExtra("maxSnapshots", maxSnapshots));
    }

    /** Lists the player's snapshots, the latest changed first. */
    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        // forceReload has no effect here: the folder is listed afresh on every call.
        if (LocalPlayer.current(context) == null) {
            return LocalPlayer.signInRequired();
        }
        List<SnapshotMetadata> items = new ArrayList<>();
        File[] files = folder().listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (!file.getName().endsWith(CONFLICT)) {
                items.add(new SnapshotMetadata(file.getName(), file.lastModified()));
            }
        }
        Collections.sort(items, (a, b) -> Long.compare(b.getLastModifiedTimestamp(), a.getLastModifiedTimestamp()));
        return Tasks.forResult(new AnnotatedData<>(new SnapshotMetadataBuffer(items)));
    }

    public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata) {
        return open(metadata.getUniqueName(), false, -1);
    }

    /**
     * conflictPolicy is ignored here, so a pending conflict is always handed back for the caller
     * to resolve. In the SDK this happens only under the manual policy, and the other policies
     * make the SDK settle the conflict itself.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        if (LocalPlayer.current(context) == null) {
            return LocalPlayer.signInRequired();
        }
        File file = new File(folder(), name);
        try {
            if (!file.exists()) {
                if (!createIfNotFound) {
                    return Tasks.forException(new ApiException(SNAPSHOT_NOT_FOUND, "Snapshot not found: " + name));
                }
                write(file, new byte[0]);
            }
            File pending = new File(folder(), name + CONFLICT);
            if (pending.exists()) {
                SnapshotConflict conflict = new SnapshotConflict(name, read(name, file), read(name, pending));
                return Tasks.forResult(new DataOrConflict<>(null, conflict));
            }
            return Tasks.forResult(new DataOrConflict<>(read(name, file), null));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * The metadata change is ignored, so no description, played time or cover image is ever
     * stored, unlike the SDK, which applies them to the snapshot's metadata.
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        String name = snapshot.getMetadata().getUniqueName();
        File file = new File(folder(), name);
        if (file.lastModified() != snapshot.getMetadata().getLastModifiedTimestamp()) {
            file = new File(folder(), name + CONFLICT);
        }
        try {
            write(file, snapshot.getSnapshotContents().readFully());
            return Tasks.forResult(new SnapshotMetadata(name, file.lastModified()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** The conflict id is the snapshot's name; the chosen snapshot's contents become the saved ones. */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        File pending = new File(folder(), conflictId + CONFLICT);
        if (!pending.exists()) {
            return Tasks.forException(new ApiException(SNAPSHOT_NOT_FOUND, "No conflict: " + conflictId));
        }
        try {
            write(new File(folder(), conflictId), snapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        pending.delete();
        return open(conflictId, false, -1);
    }

    private File folder() {
        File folder = new File(context.getFilesDir(), "play_games_snapshots");
        folder.mkdirs();
        return folder;
    }

    private static Snapshot read(String name, File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return new Snapshot(new SnapshotMetadata(name, file.lastModified()), bytes);
    }

    /** Writes and moves the version on by at least a second, so that each commit is a new version. */
    private static void write(File file, byte[] bytes) throws IOException {
        long previous = file.lastModified();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        file.setLastModified(Math.max(System.currentTimeMillis(), previous + 1000));
    }

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {
        private final String conflictId;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }
}
