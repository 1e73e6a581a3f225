/*
 * Single shared holder of the request timeout, the worker pool and the loading dialog used by
 * AsyPost. show turns the caller object into a Context, then builds and shows a dialog through the
 * installed OnStartEndCreateDialog and keeps it as current. dismiss closes a given dialog through
 * the same callbacks and clears current when it matches. Without an installed
 * OnStartEndCreateDialog, no dialog is shown.
 */
package com.fenrilio.helper.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared request settings: timeout, the worker threads and the loading dialog.
 */
public class Http {

    private static final Http INSTANCE = new Http();

    int timeout = 15000;
    /**
     * Daemon threads, so pending requests do not keep the process alive; the cached pool adds
     * threads for concurrent requests and reuses idle ones.
     */
    final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "http");
        t.setDaemon(true);
        return t;
    });
    private OnStartEndCreateDialog onStartEndCreateDialog;
    private Dialog current;

    public static Http getInstance() {
        return INSTANCE;
    }

    /** Connect and read timeout in ms. */
    public void allTimeout(int ms) {
        timeout = ms;
    }

    public void setOnStartEndCreateDialog(OnStartEndCreateDialog onStartEndCreateDialog) {
        this.onStartEndCreateDialog = onStartEndCreateDialog;
    }

    /** Closes the current loading dialog. */
    public void dismiss() {
        dismiss(current);
    }

    /** Creates and shows a loading dialog on the context that o is or yields; null if none. */
    Dialog show(Object o) {
        Context context = null;
        if (o instanceof Context) {
            context = (Context) o;
        } else if (o instanceof Fragment) {
            context = ((Fragment) o).getActivity();
        } else if (o instanceof Dialog) {
            context = ((Dialog) o).getContext();
        } else if (o instanceof View) {
            context = ((View) o).getContext();
        }
        if (context == null || onStartEndCreateDialog == null
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        try {
            Dialog dialog = onStartEndCreateDialog.create(context);
            onStartEndCreateDialog.show(dialog);
            // current tracks only the newest dialog; an earlier one stays open until its own
            // request passes it to dismiss.
            return current = dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    void dismiss(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // Cleared before closing, so current is emptied even when the dismiss callback throws.
        if (dialog == current) {
            current = null;
        }
        try {
            if (dialog.isShowing()) {
                onStartEndCreateDialog.dismiss(dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnStartEndCreateDialog {
        void show(Dialog dialog) throws Exception;

        void dismiss(Dialog dialog) throws Exception;

        Dialog create(Context context) throws Exception;
    }
}
