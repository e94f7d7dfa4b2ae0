package com.prirator.suitcase.business.translate.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 灵云账号信息: the Lingyun (HCI cloud) account read from the asset AccountInfo.txt, one
 * "key=value" a line ('#' starts a comment). Loading succeeds when the file names a capKey.
 */
public class AccountInfo {

    private static final String ACCOUNT_FILE = "AccountInfo.txt";

    private static AccountInfo instance;

    private final Map<String, String> values = new HashMap<String, String>();

    private AccountInfo() {
    }

    public static synchronized AccountInfo getInstance() {
        if (instance == null) {
            instance = new AccountInfo();
        }
        return instance;
    }

    /**
     * Reads the account file from the assets.
     * @return true when it was read and has a capKey
     */
    public synchronized boolean loadAccountInfo(Context context) {
        values.clear();
        InputStream is = null;
        try {
            is = context.getAssets().open(ACCOUNT_FILE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.length() == 0 || line.startsWith("#") || eq <= 0) {
                    continue;
                }
                values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        } catch (IOException e) {
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        String capKey = getCapKey();
        return capKey != null && capKey.length() > 0;
    }

    public String getCapKey() {
        return values.get("capKey");
    }
}
