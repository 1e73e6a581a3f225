/*
 * Update info: title, an int version code, release notes, apk download URL and update time as a
 * long.
 */
package com.belrivel.materialcloud.bean;

public class VersionEntity {
    public String title;
    public int code;
    public String content;// 更新内容
    public String apkUrl;// apk地址

    public long update_time;// 更新时间
}
