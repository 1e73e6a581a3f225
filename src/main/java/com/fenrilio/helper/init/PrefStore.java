package com.fenrilio.helper.init;

import com.fenrilio.helper.app.AppPreferences;

/**
 * SharedPreferences store of the app, named by storeName.
 */
class PrefStore extends AppPreferences {

    PrefStore(String storeName) {
        super(storeName);
    }
}
