/*
 * Stand-in for the mjet framework's JsonUtils: JSON text to objects and lists with Gson; null when
 * the text does not parse.
 */
package com.huawei.mjet.core.parser.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.mjet.utility.LogTools;

import java.util.List;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T parseJson2Object(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            LogTools.e("JsonUtils", "[Method:parseJson2Object] " + e.getMessage());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseJson2List(String json, Class<T> type) {
        try {
            return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        } catch (JsonParseException e) {
            LogTools.e("JsonUtils", "[Method:parseJson2List] " + e.getMessage());
            return null;
        }
    }
}
