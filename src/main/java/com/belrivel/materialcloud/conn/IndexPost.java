/*
 * Sends city and user_id to the home-page endpoint and converts one reply into the flat row list
 * the home adapter draws, one HomeEntity per row. The parser walks the data object section by
 * section and appends each row as soon as it is read, so row order follows the code and not the
 * key order of the reply. Theme floors add one row per entry, and addProducts fills the product
 * lists of both the theme floors and the big-brand block. On any code other than 200, TOAST keeps
 * the message and null is returned.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.BannerEntity;
import com.belrivel.materialcloud.bean.BaseProductEntity;
import com.belrivel.materialcloud.bean.BigBrandEntity;
import com.belrivel.materialcloud.bean.BrandImageEntity;
import com.belrivel.materialcloud.bean.BrandImg;
import com.belrivel.materialcloud.bean.HomeEntity;
import com.belrivel.materialcloud.bean.IndexCategoryEntity;
import com.belrivel.materialcloud.bean.SpikeEntity;
import com.belrivel.materialcloud.bean.ThemePartEntity;
import com.belrivel.materialcloud.bean.WorthBuyEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页. The rows come in the order HomeAdapter expects: banner, category grid, spike, the theme
 * floors (positions 3 to 8), worth-buy, big brand and brand images.
 */
@HttpInlet("homepage/index")
public class IndexPost extends BaseAsyPost<List<HomeEntity>> {

    public String city;
    public String user_id;

    public IndexPost(AsyCallBack<List<HomeEntity>> back) {
        super(back);
    }

    @Override
    protected List<HomeEntity> parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            List<HomeEntity> list = new ArrayList<>();

            // Banner, worth-buy and brand images each become a single row holding a list, whatever
            // the array length; an empty array still adds the row, with an empty list.
            BannerEntity bannerEntity = new BannerEntity();
            JSONArray bannerArray = data.optJSONArray("banner");
            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject obj = bannerArray.optJSONObject(i);
                BannerEntity.BannerBean bean = new BannerEntity.BannerBean();
                bean.picurl = obj.optString("picurl");
                bean.title = obj.optString("title");
                bean.active_id = obj.optString("active_id");
                bannerEntity.beanList.add(bean);
            }
            list.add(bannerEntity);

            // 四个快捷入口, 每项为分类 id
            IndexCategoryEntity categoryEntity = new IndexCategoryEntity();
            JSONArray categoryArray = data.optJSONArray("category");
            for (int i = 0; i < categoryArray.length(); i++) {
                // optString keeps each id as text even when the server sends a number, so 12
                // becomes "12".
                categoryEntity.categoryidList.add(categoryArray.optString(i));
            }
            list.add(categoryEntity);

            // 每日抢购, last_time 为 "时:分:秒"
            JSONObject spikeJson = data.optJSONObject("spike");
            SpikeEntity spikeEntity = new SpikeEntity();
            spikeEntity.last_time = spikeJson.optString("last_time");
            JSONArray goodsArray = spikeJson.optJSONArray("goods");
            for (int i = 0; i < goodsArray.length(); i++) {
                JSONObject obj = goodsArray.optJSONObject(i);
                SpikeEntity.SpikeGoods goods = new SpikeEntity.SpikeGoods();
                goods.id = obj.optString("id");
                goods.product_id = obj.optString("product_id");
                goods.sku_id = obj.optString("sku_id");
                goods.title = obj.optString("title");
                goods.pic = obj.optString("pic");
                goods.unit = obj.optString("unit");
                // optDouble yields NaN when price or original_price is missing or not numeric.
                goods.price = obj.optDouble("price");
                goods.original_price = obj.optDouble("original_price");
                spikeEntity.goodsList.add(goods);
            }
            list.add(spikeEntity);

            // 主题馆楼层
            JSONArray themeArray = data.optJSONArray("theme");
            // Each theme entry becomes its own row, so three entries add three rows between spike
            // and worth-buy.
            for (int i = 0; i < themeArray.length(); i++) {
                JSONObject obj = themeArray.optJSONObject(i);
                ThemePartEntity partEntity = new ThemePartEntity();
                partEntity.id = obj.optString("id");
                partEntity.title = obj.optString("title");
                partEntity.picurl = obj.optString("picurl");
                // category_id is read as an int while the other ids stay strings; optInt yields 0
                // when it is absent.
                partEntity.category_id = obj.optInt("category_id");
                addProducts(partEntity.entityList, obj.optJSONArray("products"));
                list.add(partEntity);
            }

            WorthBuyEntity worthBuyEntity = new WorthBuyEntity();
            JSONArray worthArray = data.optJSONArray("worth_buy");
            for (int i = 0; i < worthArray.length(); i++) {
                JSONObject obj = worthArray.optJSONObject(i);
                WorthBuyEntity.WorthBuyBean bean = new WorthBuyEntity.WorthBuyBean();
                bean.title = obj.optString("title");
                bean.picurl = obj.optString("picurl");
                bean.ad = obj.optString("ad");
                bean.brand_id = obj.optString("brand_id");
                worthBuyEntity.buyBeans.add(bean);
            }
            list.add(worthBuyEntity);

            // 耍大牌: 店铺图片和品牌, 品牌的 id 为 brand_id
            JSONObject bigJson = data.optJSONObject("big_brand");
            BigBrandEntity bigBrandEntity = new BigBrandEntity();
            bigBrandEntity.business_image = bigJson.optString("business_image");
            bigBrandEntity.is_confirm = bigJson.optString("is_confirm");
            // Brands go through addProducts, so each brand keeps only the id, title, attr, pic,
            // price and unit that product parsing reads.
            addProducts(bigBrandEntity.entityList, bigJson.optJSONArray("brands"));
            list.add(bigBrandEntity);

            BrandImageEntity imageEntity = new BrandImageEntity();
            JSONArray brandArray = data.optJSONArray("brand_img");
            for (int i = 0; i < brandArray.length(); i++) {
                JSONObject obj = brandArray.optJSONObject(i);
                // BrandImg takes brand_id, title and picurl in that constructor order.
                imageEntity.brandList.add(new BrandImg(obj.optString("brand_id"), obj.optString("title"), obj.optString("picurl")));
            }
            list.add(imageEntity);
            // The list is returned only after every section is read; if a section is absent,
            // optJSONObject or optJSONArray returns null and the parse ends in an exception before
            // anything is returned.
            return list;
        }
        return null;
    }

    /**
     * Appends one BaseProductEntity per array element to list, in array order; it adds to whatever
     * the list already holds, so callers pass the entity's own list.
     */
    private void addProducts(List<BaseProductEntity> list, JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            BaseProductEntity product = new BaseProductEntity();
            product.id = obj.optString("id");
            product.title = obj.optString("title");
            product.attr = obj.optString("attr");
            product.pic = obj.optString("pic");
            // price is the only numeric field here; a missing price becomes NaN through optDouble.
            product.price = obj.optDouble("price");
            product.unit = obj.optString("unit");
            list.add(product);
        }
    }
}
