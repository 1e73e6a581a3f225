/*
 * Base support fragment that reads and writes callbacks in the application-wide registry keyed by
 * class. setAppCallBack keeps the callback so that onDestroy can remove that entry under this
 * fragment's class.
 */
package com.fenrilio.helper.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppCallBack;

/**
 * Base fragment with the app-wide callback registry.
 */
public class AppV4Fragment extends Fragment {
    private AppCallBack appCallBack;

    public <A extends AppCallBack> A getAppCallBack(Class<?> key) {
        return AppApplication.INSTANCE.getAppCallBack(key);
    }

    /**
     * Registers the callback under this fragment's class until it is destroyed.
     */
    public void setAppCallBack(AppCallBack callBack) {
        appCallBack = callBack;
        AppApplication.INSTANCE.setAppCallBack(getClass(), callBack);
    }

    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the callback kept by setAppCallBack, which is still null when none was set.
        AppApplication.INSTANCE.removeAppCallBack(getClass(), appCallBack);
    }
}
