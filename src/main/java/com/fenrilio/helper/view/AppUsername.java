package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field for a user name (mobile number).
 */
public class AppUsername extends EditText {

    public AppUsername(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
