/*
 * Activity that only runs the superclass onCreate and sets no content view, so it shows an empty
 * screen.
 */
package com.belrivel.rushbuycountdowntimerview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
