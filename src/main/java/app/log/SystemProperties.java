/*
 * Reads one Android system property by running the getprop binary and returning the first line it
 * prints, or an empty string.
 */
package app.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class SystemProperties {
    public static String getpropPath = "/system/bin/getprop";

    public static String getSystemProperty(String name) {
        Process process = null;
        BufferedReader reader = null;
        try {
            // Error output is merged into standard output, so anything getprop writes there can
            // come back as the value.
            process = new ProcessBuilder()
                    .command(getpropPath, name).redirectErrorStream(true).start();
            reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String result = reader.readLine();
            // No output at all yields an empty string, the same result as a failure.
            if (result != null) {
                return result;
            }
            return "";
        } catch (Exception e) {
            AdLog.error("Failed to read System Property " + name + "error:" + e.getMessage());
        } finally {
            // The reader and process are released on every path, and a failure to close the reader
            // is ignored.
            if (reader != null){
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
            if (process != null){
                process.destroy();
            }
        }
        return "";
    }
}
