/*
 * Shared base for the JSON request classes here. It fixes the server address and secret key
 * through annotations and only passes the callback on to AsyPost.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpServer;

/**
 * API接口地址
 */
@HttpSecret(key = "param")
@HttpServer("https://www.server.example/interfaces/")
public class BaseAsyPost<T> extends AsyPost<T> {

    public BaseAsyPost(AsyCallBack<T> back) {
        super(back);
    }
}
