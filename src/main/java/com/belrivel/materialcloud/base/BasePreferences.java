/*
 * Typed save and read pairs over one preference store named mcFun, each pair sharing a string key.
 * A read made before the matching save returns the default passed here: an empty string for text
 * values, false for the guide flag, and true for the notification, bell and shake toggles.
 */
package com.belrivel.materialcloud.base;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppPreferences;

public class BasePreferences extends AppPreferences {


    /**
     * Construct
     *
     * @param app
     */
    public BasePreferences(AppApplication app) {
        // Every instance passes the same store name, mcFun, to the superclass.
        super("mcFun");
    }

    //保存用户id
    public void saveUid(String uid) {
        putString("uid", uid);
    }

    public String readUid() {
        return getString("uid", "");
    }

    //保存定位的城市
    public void saveLocaltion(String localtion) {
        // The key is spelled localtion, and readLocation uses the same spelling, so both must
        // change together or saved locations stop being read back.
        putString("localtion", localtion);
    }

    public String readLocation() {
        return getString("localtion", "");
    }

    //保存选择的城市
    public void saveSelectCity(String city) {
        putString("city", city);
    }

    public String readSelectCity() {
        return getString("city", "");
    }

    //保存是否是首次启动
    public void saveGuide(boolean guide) {
        putBoolean("guide", guide);
    }

    public boolean readGuide() {
        return getBoolean("guide", false);
    }

    //保存手机号码
    public void saveTel(String tel) {
        putString("tel", tel);
    }

    public String readTel() {
        return getString("tel", "");
    }

    /**
     * 消息通知设置(是否开启通知)
     *
     * @param notification
     */
    public void saveNotification(boolean notification) {
        putBoolean("notification", notification);
    }

    public boolean readNotification() {
        return getBoolean("notification", true);
    }

    /**
     * 消息通知设置(是否响铃)
     * @param bell
     */
    public void saveBell(boolean bell) {
        putBoolean("bell", bell);
    }

    public boolean readBell() {
        return getBoolean("bell", true);
    }

    /**
     * 消息通知设置(是否震动)
     * @param shake
     */
    public void saveShake(boolean shake) {
        putBoolean("shake", shake);
    }

    public boolean readShake() {
        return getBoolean("shake", true);
    }
}
