package contracts;

import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Requests permissions and answers a map of each permission to whether it was granted.
 */
public class MapResultContract extends ActivityResultContracts.RequestMultiplePermissions {
}
