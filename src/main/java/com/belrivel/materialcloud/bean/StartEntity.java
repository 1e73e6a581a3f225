/*
 * Picture URL and title shown at launch.
 */
package com.belrivel.materialcloud.bean;

/**
 * 启动页广告
 */
public class StartEntity {
    public String picurl;
    public String title;// 标题里面的内容是活动内容
}
