/*
 * Hot and history search keyword lists for the search page; both start empty.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchEntity {
    public List<String> hot_search = new ArrayList<>();
    public List<String> history_search = new ArrayList<>();
}
