/*
 * Wraps one shared Gson instance to turn objects into JSON and parse JSON into beans, lists and
 * maps, and also reads text files from assets. The parsing helpers return null for empty input or
 * a JsonSyntaxException, printing the stack trace instead of throwing, so callers must check for
 * null. parseProvinceList instead always returns a list.
 */
package cn.talvavel.seefm.base.utils;

import android.content.Context;
import android.content.res.AssetManager;

import cn.talvavel.seefm.model.entity.ProvinceBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：Json工具类
 */

public class JsonUtils {
    private static Gson gson = new Gson();

    private JsonUtils() {
    }

    /**
     * bean 转 string
     *
     * @param object 对象
     * @return jsonString
     */
    public static String toJson(Object object) {
        // A null object yields "" rather than the "null" text that Gson itself would produce.
        if (object == null) {
            return "";
        }
        return gson != null ? gson.toJson(object) : null;
    }

    /**
     * json字符串转对象
     *
     * @param jsonString json
     * @param type       {@link Class}
     * @return T T
     */
    public static <T> T fromJson(String jsonString, Class<T> type) {
        // Null or empty text and a null type both return null without parsing.
        if (!StringUtils.isNotEmpty(jsonString) || type == null)
            return null;
        if (gson != null) {
            try {
                return gson.fromJson(jsonString, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Json转直播间集合消息
     *
     * @param jsonString 消息
     * @return 集合
     */
    public static List<CustomRoomMsgBean> parseRoomMessages(String jsonString) {
        //json为空或者为 ""
        if (!StringUtils.isNotEmpty(jsonString)) return null;
        List<CustomRoomMsgBean> list = null;
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // CustomRoomMsgBean items rather than plain maps.
            Type type = new TypeToken<ArrayList<CustomRoomMsgBean>>() {
            }.getType();
            if (gson != null) {
                list = gson.fromJson(jsonString, type);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    /***
     * 解析json为列表
     *
     * @param jsonString json
     * @param clazz      元素类型
     * @return 结果集
     */
    public static <T> List<T> parseList(String jsonString, Class<T> clazz) {
        if (!StringUtils.isNotEmpty(jsonString) || clazz == null) return null;
        List<T> list = null;
        try {
            if (gson != null) {
                // getParameterized builds List<clazz> at run time, because a TypeToken written
                // with T would not know the element class.
                list = gson.fromJson(jsonString, TypeToken.getParameterized(List.class, clazz).getType());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * json转列表
     *
     * @param jsonString json
     * @return 结果集
     */
    public static <T> List<Map<String, T>> parseListOfMaps(String jsonString) {
        //json为空或者为 ""
        if (!StringUtils.isNotEmpty(jsonString)) return null;
        List<Map<String, T>> list = null;
        try {
            if (gson != null) {
                // T is an unresolved type variable here, so Gson falls back to its default types
                // for the values, such as Double for numbers and maps for objects.
                list = gson.fromJson(jsonString, new TypeToken<List<Map<String, T>>>() {
                }.getType());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * json转Map Json的key必须是String
     *
     * @param jsonString json
     * @return result
     */
    public static <T> Map<String, T> parseMap(String jsonString) {
        //json为空或者为 ""
        if (!StringUtils.isNotEmpty(jsonString)) return null;
        Map<String, T> map = null;
        try {
            if (gson != null) {
                // The same type-variable limit as parseListOfMaps applies, so map values come back
                // as Gson's default types.
                map = gson.fromJson(jsonString, new TypeToken<Map<String, T>>() {
                }.getType());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * @param params p
     * @return json
     */
    public static String mapToJson(Map params) {
        // A null or empty map gives "" rather than "{}".
        if (params == null || params.size() <= 0) {
            return "";
        }
        return gson != null ? gson.toJson(params) : "";
    }

    /**
     * assetsFile text
     *
     * @param context     context
     * @param assetString assets 文件名
     * @return file to String
     */
    public static String readAssetFile(Context context, String assetString) {
        // Lines are joined without separators, so the asset's line breaks are lost. On an
        // IOException, whatever was read so far is returned, or "" if opening the file failed.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(assetString)));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static ArrayList<ProvinceBean> parseProvinceList(String result) {
        // The array is read with org.json, and each element is turned back into text for Gson. Any
        // exception, such as a non-object element whose optJSONObject is null, ends the loop. The
        // beans added so far are kept, and the list is never null.
        ArrayList<ProvinceBean> provinceBeans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(result);
            if (gson != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    ProvinceBean owner = gson.fromJson(jsonObject.toString(), ProvinceBean.class);
                    provinceBeans.add(owner);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinceBeans;
    }
}
