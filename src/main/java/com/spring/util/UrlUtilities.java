/*
 * Static paths to JSON test data under one base URL. getModulesUrl and getAllModulesUrl both
 * return the module file, and the category getter returns the category file.
 */
package com.spring.util;

/**
 * 一些URL的工具函数
 **/
public class UrlUtilities {
    public static final String BASE_URL = "http://bcs.duapp.com/jsontest/project/";

    public static final String MODULES_URL = "module.dat";
    public static final String MODULE_LINK = BASE_URL+"module.rtf";
    public static final String CATEGROIES_URL = "category.dat";

    /**返回模块数据的网络链接**/
    public static String getModulesUrl() {
        return BASE_URL + MODULES_URL;
    }

    public static String getAllModulesUrl() {
        return BASE_URL + MODULES_URL;
    }

    public static String getCategorysUrl(String groupid, long timestamp) {
        return BASE_URL + CATEGROIES_URL;
    }
}
