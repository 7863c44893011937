package tools;

import core.TaskRunner;

/**
 * Reads a switch by name from the "Other" section of the config asset.
 */
public class DebugTool {
    public static boolean getBoolean(String key) {
        return TaskRunner.getConfig().GetOtherBoolean(key);
    }
}
