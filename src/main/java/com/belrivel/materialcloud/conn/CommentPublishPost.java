/*
 * Parses the "comment/publish_comment" reply for the order in order_id into one
 * CommentProductEntity per product line. Each entry carries the title, price, image, attributes,
 * quantity, unit and an is_comment value. An empty array gives an empty list, and only a non-200
 * code gives null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.CommentProductEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("comment/publish_comment")
public class CommentPublishPost extends BaseAsyPost<List<CommentProductEntity>> {

    public String order_id;

    public CommentPublishPost(AsyCallBack<List<CommentProductEntity>> callBack) {
        super(callBack);
    }

    @Override
    protected List<CommentProductEntity> parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200){
            JSONArray jsonArray=jsonObject.optJSONArray("data");
            List<CommentProductEntity> list=new ArrayList<>();
            for (int i=0;i<jsonArray.length();i++){
                JSONObject object=jsonArray.optJSONObject(i);
                CommentProductEntity entity=new CommentProductEntity();
                entity.id=object.optString("id");
                entity.title=object.optString("title");
                entity.price=object.optDouble("price");
                // The image URL arrives as "picurl" and is stored in pic.
                entity.pic=object.optString("picurl");
                entity.attr=object.optString("attr");
                // number and is_comment are kept as strings, so a server value of 2 becomes "2"
                // and any checks on them work on text.
                entity.number=object.optString("number");
                entity.is_comment=object.optString("is_comment");
                entity.unit=object.optString("unit");
                list.add(entity);
            }
            return  list;
        }
        return null;
    }
}
