package com.zaaach.citypicker.model;

/**
 * A city. The third field is the pinyin of the name, or a group label (热门城市, 历史访问目的地)
 * for the cities the picker lists in a group of their own.
 */
public class City {

    private final String name;
    private final String province;
    private final String pinyin;
    private final String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }

    /** The picker's group: the upper-case initial of the pinyin, or the group label itself. */
    public String getSection() {
        char c = pinyin == null || pinyin.isEmpty() ? '#' : pinyin.charAt(0);
        if (Character.isLetter(c) && c < 128) {
            return String.valueOf(Character.toUpperCase(c));
        }
        return c < 128 ? "#" : pinyin;
    }
}
