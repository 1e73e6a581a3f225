/*
 * Fetches one page of a product's comments into a ProductCommentEntity. count is read from data,
 * and the paging numbers total, current_page and per_page come from data.comment. Each entry in
 * data.comment.data becomes one ProductCommentBean. parser returns null unless code is 200.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.ProductCommentEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品评论
 */
@HttpInlet("product/comment")
public class ProductCommentPost extends BaseAsyPost<ProductCommentEntity> {
    public int page;
    public String product_id;

    public ProductCommentPost(AsyCallBack<ProductCommentEntity> callBack) {
        super(callBack);
    }

    @Override
    protected ProductCommentEntity parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        ProductCommentEntity data = null;
        if (jsonObject.optInt("code")==200){
            JSONObject jsonObject_data=jsonObject.optJSONObject("data");
            data=new ProductCommentEntity();
            // count is read from data itself, while total is read from the nested comment object,
            // so the two values come from different levels of the response.
            data.count=jsonObject_data.optInt("count");

            JSONObject jsonObject_comment=jsonObject_data.optJSONObject("comment");
            data.total=jsonObject_comment.optInt("total");
            data.current_page=jsonObject_comment.optInt("current_page");
            data.per_page=jsonObject_comment.optInt("per_page");
            JSONArray jsonArray_data=jsonObject_comment.optJSONArray("data");

            for (int i = 0; i < jsonArray_data.length(); i++) {
                JSONObject jsonObject_temp=jsonArray_data.optJSONObject(i);
                ProductCommentEntity.ProductCommentBean bean=new ProductCommentEntity.ProductCommentBean();
                bean.id=jsonObject_temp.optString("id");
                bean.attr=jsonObject_temp.optString("attr");
                bean.content=jsonObject_temp.optString("content");
                bean.picurl=jsonObject_temp.optString("picurl");
                bean.username=jsonObject_temp.optString("username");
                bean.create_time=jsonObject_temp.optString("create_time");
                JSONArray jsonArray_pic=jsonObject_temp.optJSONArray("picarr");
                // The null check lets a comment without a picarr array through, with no pictures
                // added.
                for (int m = 0; jsonArray_pic != null && m < jsonArray_pic.length(); m++) {
                    bean.picarrList.add(jsonArray_pic.getString(m));
                }
                // Beans are added in response order, so beanList keeps the server's ordering for
                // the page.
                data.beanList.add(bean);
            }
        }
        return data;
    }

}
