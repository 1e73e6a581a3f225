// Stand-in for the Aliyun push SDK (not served, and no push channel exists under the JVM test host):
// register() and the alias calls only record the state in memory and log it; callbacks run at once.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class CloudPushService {
    private static final String TAG = "CloudPushService";
    private static final CloudPushService INSTANCE = new CloudPushService();
    private final Set<String> aliases = new LinkedHashSet<>();
    private boolean registered;

    public interface CommonCallback {
        void onSuccess(String response);

        void onFailed(String errorCode, String errorMessage);
    }

    public static CloudPushService getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context, CommonCallback callback) {
        registered = true;
        Log.i(TAG, "register " + context.getPackageName());
        callback.onSuccess("registered");
    }

    public synchronized void addAlias(String alias, CommonCallback callback) {
        if (!registered) {
            callback.onFailed("NOT_REGISTERED", "push channel not registered");
            return;
        }
        aliases.add(alias);
        Log.i(TAG, "addAlias " + alias + " -> " + aliases);
        callback.onSuccess(alias);
    }

    public synchronized void removeAlias(String alias, CommonCallback callback) {
        aliases.remove(alias);
        Log.i(TAG, "removeAlias " + alias + " -> " + aliases);
        callback.onSuccess(alias);
    }

    /** The aliases bound now. */
    public synchronized Set<String> getAliases() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(aliases));
    }
}
