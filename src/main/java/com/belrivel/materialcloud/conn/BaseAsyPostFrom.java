/*
 * Form-based counterpart of BaseAsyPost, with the same server and secret annotations but extending
 * AsyPostForm; it only forwards the callback.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPostForm;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpServer;

/**
 * API接口地址
 */
@HttpSecret(key = "param")
@HttpServer("https://www.server.example/interfaces/")
public class BaseAsyPostFrom<T> extends AsyPostForm<T> {

    public BaseAsyPostFrom(AsyCallBack<T> back) {
        super(back);
    }
}
