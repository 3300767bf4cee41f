/*
 * Holds the logged-in user's id, avatar URL, nickname and login key in one lazily created shared
 * instance, filled from JSON by Gson-style field mapping. saveUserInfo parses a login reply and
 * persists that JSON in preferences, restore reloads it at startup, and clear drops both the
 * instance and the stored copy.
 */
package com.bradavia.android.assistant.api;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.tandy.android.fw2.asynchttp.json.JsonUtil;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.PreferencesUtil;

/**
 * UserSession
 * 
 */
public class UserSession {

    private static final String logTag = UserSession.class.getSimpleName();

    private static UserSession instance;

    /**
     * After clear, or after a restore that yields null, the next call builds an empty session
     * whose getters all return null.
     */
    public static UserSession getInstance() {
        if (CheckUtils.isNull(instance)) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * The JSON key named in the annotation differs from the field name, so renaming the field
     * keeps the mapping but changing the annotation breaks reading of stored sessions.
     */
    @SerializedName("gao7UserID")
    private String userId;

    @SerializedName("profileImageUrl")
    private String profileImageUrl;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("loginKey")
    private String loginKey;


    private UserSession() {

    }


    /**
     * Restore
     */
    public boolean restore() {
        String userInfo = PreferencesUtil.getInstance().getString("KEY_CURRENT_USER_INFO");
        // Replaces the shared static instance rather than filling this object, so callers must
        // call getInstance again to see the restored values.
        instance = JsonUtil.fromJson(userInfo, UserSession.class);
        return instance != null;
    }

    /**
     * Save User Info
     */
    public boolean saveUserInfo(String data) {
        boolean isSucceed = false;
        // Only the text returned by JsonUtil.extractData is parsed and stored. If it is empty, the
        // current instance is left as it was and false is returned.
        data = JsonUtil.extractData("0", 3, data);
        if (CheckUtils.isNotEmpty(data)) {
            instance = JsonUtil.fromJson(data, UserSession.class);
            isSucceed = instance != null;
        }

        if (!isSucceed) {
            Log.e(logTag, "尼玛，流产了！！！");
        } else {
            /* 保存到SAHREDPREFERENCES */
            PreferencesUtil.getInstance().putString("KEY_CURRENT_USER_INFO", data);
        }
        return isSucceed;
    }

    public void clear() {
        instance = null;
        PreferencesUtil.getInstance().putString("KEY_CURRENT_USER_INFO", "");
    }

    public String getUserId() {
        return userId;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLoginKey() {
        return loginKey;
    }

}
