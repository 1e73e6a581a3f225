package com.belrivel.materialcloud.bean;

/**
 * 功能：砍价详情
 */
public class BargainInfoEntity extends HomeEntity {

    public BargainInfoEntity () {
        // Bargain list row type 0.
        setItemType(0);
    }

    /**
     * 砍价详情
     */
    public String bargain_state;
    /**商品名字**/
    public String title;
    /**商品图片**/
    public String picurl;
    /**商品砍价价格**/
    public String price;
    /**商品真实价格**/
    public String true_price;
    /**商品单位**/
    public String unit;
    /**砍价均值**/
    public float bargain_money;
    /**
     * Unlike price and true_price, which are text, low_price, bargain_money and total_price are
     * floats.
     */
    public float low_price;
    /**砍价分享链接**/
    public String share_url;

    /**砍价分享标题**/
    public String share_title;
    /**砍价倒计时**/
    public int barain_time;

    public String bargain_count;

    public float total_price;

    /**砍价用户头像**/
    public String user_picurl;

    /**砍价用户**/
    public String username;

    //是否可以砍价
    public String can_status;
}
