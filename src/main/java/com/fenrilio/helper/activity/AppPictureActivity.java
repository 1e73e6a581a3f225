package com.fenrilio.helper.activity;

/**
 * Camera and album picking; same contract as AppV4PictureActivity.
 */
public abstract class AppPictureActivity extends AppV4PictureActivity {
}
