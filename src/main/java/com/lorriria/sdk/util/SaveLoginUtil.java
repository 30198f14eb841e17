package com.lorriria.sdk.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts logged in with during this process, newest first, one entry per username.
 */
public class SaveLoginUtil {
    private static final List<Map<String, String>> mAccounts = new ArrayList<>();

    public static synchronized void savePwd(String username, String password, String loginType) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        Iterator<Map<String, String>> it = mAccounts.iterator();
        while (it.hasNext()) {
            if (username.equals(it.next().get("username"))) {
                it.remove();
            }
        }
        Map<String, String> account = new LinkedHashMap<>();
        account.put("username", username);
        account.put("password", password);
        account.put("loginType", loginType);
        mAccounts.add(0, account);
    }

    public static synchronized Object getUserData() {
        return new ArrayList<>(mAccounts);
    }
}
