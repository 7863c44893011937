/*
 * Declares resettable storage with a token, path and name, plus availability and expiry checks per
 * listener.
 */
package app.files;

import com.bykv.vk.openvk.Xj.Xj.Xj.ud.c_2;

public interface FileStore {

    void reset();
    String getToken();
    void setToken(String token);
    boolean isAvailable(c_2 listener);
    long getExpiry(c_2 listener);
    String getPath();
    String getName();

}
