// Stand-in for androidx.core.content.ContextCompat (androidx.core, served only as an AAR, which
// Maven puts on no class path).
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public final class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
