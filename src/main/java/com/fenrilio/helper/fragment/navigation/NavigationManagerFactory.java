/*
 * Creates a NavigationManager, whose constructor is package-private, for an activity's support
 * fragment manager and a container id.
 */
package com.fenrilio.helper.fragment.navigation;

import android.support.v4.app.FragmentActivity;

public class NavigationManagerFactory {

    public static NavigationManager createV4(FragmentActivity activity, int containerId) {
        return new NavigationManager(activity, containerId);
    }
}
