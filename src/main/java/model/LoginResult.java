package model;

import com.nf.model.ModelBase;

import pool.ObjectPool;

/**
 * Pooled Play Games sign-in result; its string form is the JSON sent to the game as LoginData.
 */
public class LoginResult extends ModelBase {
    public int code;
    public String displayName = "";
    public String playerId = "";

    public static LoginResult obtain() {
        return ObjectPool.obtain(LoginResult.class);
    }

    public void ToRecycle() {
        ObjectPool.recycle(this);
    }

    @Override
    public void clear() {
        code = 0;
        displayName = "";
        playerId = "";
    }
}
