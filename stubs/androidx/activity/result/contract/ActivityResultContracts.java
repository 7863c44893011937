// Stand-in for androidx.activity.result.contract.ActivityResultContracts (androidx.activity, AAR
// only). Only the permission request: ComponentActivity asks for the permissions named in an
// intent with ACTION_REQUEST_PERMISSIONS and hands the grants back in the result intent.
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ActivityResultContracts {
    public static class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
        public static final String ACTION_REQUEST_PERMISSIONS =
                "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
        public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
        public static final String EXTRA_PERMISSION_GRANT_RESULTS =
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

        @Override
        public Intent createIntent(Context context, String[] input) {
            return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, input);
        }

        /** Empty when the request was cancelled. */
        @Override
        public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
            // The resultCode argument is ignored here, so only a null intent or missing extras
            // give an empty map; the library's parseResult also gives an empty map for any code
            // other than RESULT_OK.
            Map<String, Boolean> result = new LinkedHashMap<>();
            if (intent != null) {
                String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
                int[] grants = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
                if (permissions != null && grants != null) {
                    for (int i = 0; i < permissions.length && i < grants.length; i++) {
                        result.put(permissions[i], grants[i] == PackageManager.PERMISSION_GRANTED);
                    }
                }
            }
            return result;
        }
    }
}
