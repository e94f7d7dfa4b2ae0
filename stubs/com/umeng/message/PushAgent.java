// Stand-in for the Umeng SDK (com.umeng), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Push settings of this app: whether push is on and the aliases bound to the device, per alias
 * type. No push service is reachable from this build, so they are only kept here.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Map<String, Set<String>> aliases = new HashMap<String, Set<String>>();
    private boolean enabled;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    /**
     * Binds alias under type, next to any aliases already bound under it.
     */
    public synchronized void addAlias(String alias, String type) {
        Set<String> set = aliases.get(type);
        if (set == null) {
            set = new HashSet<String>();
            aliases.put(type, set);
        }
        set.add(alias);
    }

    /**
     * Binds alias under type as the only alias of that type.
     */
    public synchronized void addExclusiveAlias(String alias, String type) {
        Set<String> set = new HashSet<String>();
        set.add(alias);
        aliases.put(type, set);
    }

    public synchronized void removeAlias(String alias, String type) {
        Set<String> set = aliases.get(type);
        if (set != null) {
            set.remove(alias);
        }
    }
}
