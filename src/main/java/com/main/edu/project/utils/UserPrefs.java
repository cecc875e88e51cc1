/*
 * Each getter and setter pair reads or writes one string key through the two private helpers, so a
 * key that was never stored reads back as an empty string. Writes use apply(), which updates the
 * in-memory values at once and saves to disk in the background. clear() removes every key, the
 * login state included, so afterwards every getter returns an empty string.
 */
package com.main.edu.project.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's data, kept in one SharedPreferences file. Login state "1" means logged in.
 */
public class UserPrefs {

    private final SharedPreferences prefs;

    public UserPrefs(Context context) {
        // Every instance opens the same named file, so a fresh UserPrefs sees what another
        // instance wrote, which the tests rely on when they read back what an activity stored.
        prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getLoginState() {
        return get("login_state");
    }

    public void setLoginState(String loginState) {
        put("login_state", loginState);
    }

    public String getUid() {
        return get("uid");
    }

    public void setUid(String uid) {
        put("uid", uid);
    }

    public String getNickname() {
        return get("nickname");
    }

    public void setNickname(String nickname) {
        put("nickname", nickname);
    }

    public String getPhone() {
        return get("phone");
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public String getEmail() {
        return get("email");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public String getUsercard() {
        return get("usercard");
    }

    public void setUsercard(String usercard) {
        put("usercard", usercard);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
