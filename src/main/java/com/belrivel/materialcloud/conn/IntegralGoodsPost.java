/*
 * Loads one page of the points shop and returns it as a mixed list of HomeEntity subtypes. On page
 * 1 the list starts with a sign-in summary (today's points, balance, weekly check-ins). Any page
 * then gets a products block with paging numbers and items. Because the parser reads the page
 * field, page must be set before the response is parsed. Non-200 codes give null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.HomeEntity;
import com.belrivel.materialcloud.bean.IntegralGoodsEntity;
import com.belrivel.materialcloud.bean.SingleInEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分商城
 */
@HttpInlet("integral/new_products")
public class IntegralGoodsPost extends BaseAsyPost<List<HomeEntity>> {
    /**
     * Read from preferences when the object is created.
     */
    public String user_id = BaseApplication.preferences.readUid();

    /**
     * Also decides the shape of the result. Only page 1 gets the sign-in entry.
     */
    public int page;

    public IntegralGoodsPost(AsyCallBack back) {
        super(back);
    }

    @Override
    protected List<HomeEntity> parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        List<HomeEntity> entityList;
        if (obj.optInt("code") == 200) {
            JSONObject object = obj.optJSONObject("data");
            entityList = new ArrayList<>();
            // A 200 response without data yields an empty list, not null.
            if (object != null) {
                //已签到奖励
                if (page == 1) {
                    SingleInEntity singleInEntity = new SingleInEntity();
                    singleInEntity.today_inte = object.optString("today_inte");
                    singleInEntity.user_integral = object.optString("user_integral");
                    singleInEntity.today_sign = object.optString("today_sign");
                    singleInEntity.today_will_inte = object.optString("today_will_inte");
                    singleInEntity.coun = object.optString("coun");
                    // Each element of week gives one SinglDay with its has and time strings. An
                    // absent or empty week leaves singlDaysList as initialised by the entity.
                    JSONArray jsonArray = object.optJSONArray("week");//获取签到附表
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                //获取签到信息
                                JSONObject signObject = jsonArray.optJSONObject(i);
                                SingleInEntity.SinglDay signDay = new SingleInEntity.SinglDay();
                                signDay.has = signObject.optString("has");
                                signDay.time = signObject.optString("time");
                                singleInEntity.singlDaysList.add(signDay);
                            }
                        }
                    }
                    entityList.add(singleInEntity);

                }
                //积分商品
                JSONObject proObj = object.optJSONObject("products");
                // Paging values use optInt, so a missing total, per_page or current_page becomes
                // 0.
                if (proObj != null) {
                    IntegralGoodsEntity integralGoodsEntity = new IntegralGoodsEntity();
                    integralGoodsEntity.total = proObj.optInt("total");
                    integralGoodsEntity.per_page = proObj.optInt("per_page");
                    integralGoodsEntity.current_page = proObj.optInt("current_page");
                    JSONArray proArr = proObj.optJSONArray("data");
                    if (proArr != null) {
                        if (proArr.length() > 0) {
                            for (int i = 0; i < proArr.length(); i++) {
                                JSONObject DayObj = proArr.optJSONObject(i);
                                IntegralGoodsEntity.IntegralDayBean dayBean = new IntegralGoodsEntity.IntegralDayBean();
                                dayBean.id = DayObj.optString("id");
                                dayBean.title = DayObj.optString("title");
                                // The item picurl is stored raw, with no host prefix.
                                dayBean.picurl = DayObj.optString("picurl");
                                dayBean.number = DayObj.optString("number");
                                dayBean.integral = DayObj.optString("integral");
                                dayBean.price = DayObj.optString("price");
                                integralGoodsEntity.integralDayBeansList.add(dayBean);
                            }
                        }

                    }
                    entityList.add(integralGoodsEntity);
                }

            }

        } else {
            entityList = null;
        }
        return entityList;
    }
}
