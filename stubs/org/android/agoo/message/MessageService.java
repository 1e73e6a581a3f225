// Stand-in for the Aliyun push (agoo) message service (SDK not served): a Service that only
// exists, so MainActivity can start it.
package org.android.agoo.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
