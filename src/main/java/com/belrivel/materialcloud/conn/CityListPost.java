/*
 * Turns the "city/city_choose" reply into a CityEntity with history, hot and all-city lists for a
 * city picker. The parser converts each JSON array to text and hands it to manageCity with a type
 * code. manageCity strips the JSON punctuation, splits on commas and builds picker entries whose
 * name fields all carry the plain city name. History is read only when "history_city" is present,
 * while hot and all cities are always processed. A non-200 code returns null.
 */
package com.belrivel.materialcloud.conn;

import android.util.Log;

import com.belrivel.materialcloud.bean.CityEntity;
import com.belrivel.materialcloud.utils.PinyinUtils;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HistoryCity;
import com.zaaach.citypicker.model.HotCity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("city/city_choose")
public class CityListPost extends BaseAsyPost<CityEntity> {

    public String user_id;
    public String page="1";

    public CityListPost(AsyCallBack<CityEntity> callBack) {
        super(callBack);
    }

    @Override
    protected CityEntity parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200){
            CityEntity entity=new CityEntity();
            JSONObject json=jsonObject.optJSONObject("data");
            // The history block is an object holding a "city" array, while hot and all cities
            // arrive as bare arrays.
            JSONObject object=json.optJSONObject("history_city");
            String history="";
            String hot="";
            if (object!=null){
                JSONArray array=object.optJSONArray("city");
                history=array.toString();
                manageCity(1,history,entity);
                Log.e("zzzz","history"+(object.length()));
            }

            JSONArray hotArray=json.optJSONArray("hot_city");
            hot=hotArray.toString();
            manageCity(0,hot,entity);
            Log.e("zzzz","hot"+(hot.length()));

            JSONArray allArrray=json.optJSONArray("all_city");
            String all=allArrray.toString();
            manageCity(2,all,entity);
            Log.e("allcity.length()",""+all.length());
            return entity;
        }
        return null;
    }
    /**
     * Type 0 fills hotCities, 1 fills historyCities and 2 fills entityList. Any other value adds
     * nothing.
     */
    public void manageCity(int type, String txt, CityEntity cityEntity){
        // Keeps digits, Latin letters, CJK characters and a few punctuation marks, which drops
        // brackets and quotes, so ["北京","上海"] becomes 北京,上海.
        String names = txt.replaceAll("[^0-9a-zA-Z\u4e00-\u9fa5.,，。？“”]+","");
        // Splitting an empty string would give one blank name, so an empty list such as [] yields
        // no entries at all.
        String[] cities = names.isEmpty() ? new String[0] : names.split(",");
        for (int j=0;j<cities.length;j++){
            switch (type){

                case 0://热门城市
                    HotCity hotCity = new HotCity(cities[j], cities[j], cities[j]);
                    cityEntity.hotCities.add(hotCity);
                    break;
                case 1://历史记录
                    HistoryCity historyCity = new HistoryCity( cities[j], cities[j], cities[j]);
                    cityEntity.historyCities.add(historyCity);
                    break;
                case 2://所有城市
                    // Names beginning with 长 or 重 get the letter "c" directly, and all others take
                    // it from PinyinUtils.getPinYin.
                    if(cities[j].startsWith("长")||cities[j].startsWith("重")){
                        City city = new City(cities[j], cities[j],"c", cities[j]);
                        cityEntity.entityList.add(city);
                    }else{
                        City city = new City(cities[j], cities[j], PinyinUtils.getPinYin(cities[j]), cities[j]);
                        cityEntity.entityList.add(city);
                    }
                    break;
            }
        }
    }


    /**
     * For each character above code 128 it appends the first lowercase, toneless pinyin reading,
     * and it copies other characters unchanged, so "北京1" gives "beijing1". If a lookup throws,
     * that character is dropped and the stack trace is printed.
     */
    public static String getPinYin(String chines) {
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        char[] nameChar = chines.toCharArray();

        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat
                .setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < nameChar.length; i++) {
            if (nameChar[i] > 128) {
                try {
                    sb.append(PinyinHelper.toHanyuPinyinStringArray(
                            nameChar[i], defaultFormat)[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(nameChar[i]);
            }
        }
        Log.e("buffer_zreo", sb.toString());
        return sb.toString();
    }

}
