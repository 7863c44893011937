package app.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class SystemProperties {
    public static String getpropPath = "/system/bin/getprop";

    /**
     * Runs getprop and returns the first line of its output, or "" when there is no output or the
     * call throws. stderr is merged into stdout, so an error message from getprop would come back
     * as the value.
     */
    public static String getSystemProperty(String name) {
        Process localProcess = null;
        BufferedReader localBufferedReader = null;
        try {
            localProcess = new ProcessBuilder()
                    .command(getpropPath, name).redirectErrorStream(true).start();
            localBufferedReader = new BufferedReader(new InputStreamReader(
                    localProcess.getInputStream()));
            String result = localBufferedReader.readLine();
            if (result != null) {
                return result;
            }
            return "";
        } catch (Exception e) {
            AdLog.error("Failed to read System Property " + name + "error:" + e.getMessage());
        } finally {
            if (localBufferedReader != null){
                try {
                    localBufferedReader.close();
                } catch (IOException e) {

                }
            }
            if (localProcess != null){
                localProcess.destroy();
            }
        }
        return "";
    }
}
