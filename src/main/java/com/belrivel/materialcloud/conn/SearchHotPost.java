/*
 * Fetches hot search terms and a user's search history into one SearchEntity. On a 200 code parser
 * fills two string lists from the data object, keeping server order. Any other code returns null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.SearchEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("search/hot_search")
public class SearchHotPost extends BaseAsyPost<SearchEntity> {
    public String user_id;

    public SearchHotPost(AsyCallBack<SearchEntity> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected SearchEntity parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        SearchEntity searchEntity = null;
        if (o.optInt("code") == 200) {
            JSONObject jsonObject = o.optJSONObject("data");
            searchEntity = new SearchEntity();
            JSONArray hot_search = jsonObject.optJSONArray("hot_search");
            for (int i = 0; i < hot_search.length(); i++) {
                // get(i).toString() turns each element into text whatever its JSON type, so a
                // numeric term such as 42 is stored as "42".
                searchEntity.hot_search.add(hot_search.get(i).toString());
            }
            JSONArray history_search = jsonObject.optJSONArray("history_search");
            for (int i = 0; i < history_search.length(); i++) {
                searchEntity.history_search.add(history_search.get(i).toString());
            }
        }
        return searchEntity;
    }
}
