/*
 * Splits the AREAS string on "&&&" into groups, each a key before "&&" followed by values
 * separated by "&", then serves the keys in order and the value list for a key. The constructor
 * splits and fills mCitysMap once, so setAREAS afterwards changes only the string.
 */
package com.calmeria.employee.view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 省与每个省的城市字符串处理，提供省集合 、 每个省的城市集合 <br>
 */

public class AreaDataUtil {
    public  String AREAS = "2016.01.01&&16:01-18:00&16:02-18:00&16:03-18:00&&&2016.01.02&&16:00-18:01&16:00-18:02&16:00-18:03&16:00-18:04&&&2016.01.03&&16:00-18:20&16:00-18:10";
    private String[] single_province_city;
    private HashMap<String, List<String>> mCitysMap = new HashMap<String, List<String>>();

    public AreaDataUtil(){
        splitProvice();
        getAllCityMap();
    }

    private void splitProvice() {
        //每个省和城市之间以"&&"分割,每个省之间就以"&&&"来分割
        single_province_city = AREAS.split("&&&");
    }

    // 格式是  广东&&广州&广州&广州&广州&广州&广州&广州&广州&广州&广州&广州&广州&广州&广州&广州&广州&广州&广州&广州&广州&广州&广州&广州
    // 把 省名 筛出来
    public ArrayList<String> getProvinces() {
        ArrayList<String> provinceList = new ArrayList<String>();
        for (String provinceCity : single_province_city) {
            String province = provinceCity.split("&&")[0];
            provinceList.add(province);
        }

        return provinceList;
    }

    //把省名取出来 存放起来
    private void getAllCityMap() {
        for (String provinceCity : single_province_city) {
            String province = provinceCity.split("&&")[0];
            // A group without text after "&&" leaves index 1 out of bounds and throws.
            List<String> cityList = Arrays.asList(provinceCity.split("&&")[1].split("&"));
            // A repeated key keeps only its last group's list, while getProvinces lists it once
            // per group.
            mCitysMap.put(province, cityList);
        }

    }

    public ArrayList<String> getCitysByProvince(String provinceStr) {
        // A key not built from AREAS gives null here, and the loop then throws
        // NullPointerException.
        List<String> list = mCitysMap.get(provinceStr);
        ArrayList<String> arrList = new ArrayList<String>();
        for (String city : list) {
            arrList.add(city);
        }
        return arrList;
    }
    public void setAREAS(String str){
        AREAS = str;
    }


}
