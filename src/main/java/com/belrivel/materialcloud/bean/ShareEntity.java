/*
 * Content for a share action: a title, a text and an in-memory Bitmap image.
 */
package com.belrivel.materialcloud.bean;

import android.graphics.Bitmap;

public class ShareEntity {
    public String title;
    public String content;
    public Bitmap bitmap;
}
