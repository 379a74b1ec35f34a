/*
 * Helpers that move data between Gson JSON, BaseBeen objects and form parameters. json2Object
 * parses JSON into the runtime class of a template object. objectToNameValuePairList packs a whole
 * bean as one JSON parameter, while getNameValuePair and getParams spread its public getters into
 * separate lowercase name/value entries. getFirstHost returns the first domain-like token in a
 * string. No state is kept between calls.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.model.json.BaseBeen;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpTools {
    /**
     * 函数描述:通过Json解析返回对象的数据
     *
     * @param json
     *            json
     * @param template
     *            对应返回的类型
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T json2Object(String json, T template) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Object o = null;
        try {
            // The runtime class of template, not T, picks the target type. A null template throws
            // NullPointerException here, which is caught below.
            o = gson.fromJson(json,template.getClass());
        } catch (com.google.gson.JsonSyntaxException ex) {
            ex.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Null after a parse error or a null template; Gson also returns null for null or empty
        // json.
        return (T) o;
    } 

    /**
     * 方法描述: 将一个对象转换NameValue
     *
     * @param paramsName 参数名
     * @param params     对象
     * @return
     */
    public static List<NameValuePair> objectToNameValuePairList(
            String paramsName, BaseBeen params) {

        List<NameValuePair> nameValuePairslist = new ArrayList<NameValuePair>();

        // Only fields marked @Expose are written, so unannotated bean fields never reach the
        // request.
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String _tempVal = gson.toJson(params);
        // The whole bean becomes one parameter, paramsName mapped to its JSON text, e.g.
        // data={"id":1}.
        NameValuePair nameValuePair = new BasicNameValuePair(paramsName, _tempVal);

        nameValuePairslist.add(nameValuePair);

        return nameValuePairslist;
    }

    /**
     * 函数描述: 将一个对象转换NameValuePair
     *
     * @param params
     *            参数
     * @return
     */
    public static List<NameValuePair> getNameValuePair(BaseBeen params) {
        List<NameValuePair> nameValuePairslist = new ArrayList<NameValuePair>();

        Class<?> pojo = params.getClass();
        // getMethods returns all public methods, inherited ones included, in no fixed order, so
        // the order of the list is not stable.
        Method[] methods = pojo.getMethods();
        for (Method m : methods) {
            String field = m.getName();
            // Every public method starting with "get" counts, except the four exact names here and
            // any name starting with getClass; a getClassName getter is skipped too.
            if (field.startsWith("get") && !field.startsWith("getClass")
                    && !field.equals("getCode") && !field.equals("getMessage")
                    && !field.equals("getUrl") && !field.equals("getData")) {
                // Everything after "get" is lowercased, e.g. getUserId gives userid.
                String name = field.substring(3, field.length())
                        .toLowerCase(java.util.Locale.ROOT);
                try {
                    // Adding "" turns a null result into the text "null" rather than dropping the
                    // entry. A failing invoke, such as a getter that takes arguments, is printed
                    // and the getter is skipped.
                    String val = m.invoke(params) + "";
                    NameValuePair nameValuePair = new BasicNameValuePair(name, val);
                    nameValuePairslist.add(nameValuePair);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return nameValuePairslist;
    }

    /**
     * 函数描述: 将一个对象转换为参数Map
     *
     * @param params
     *            参数
     * @return
     */
    public static Map<String, String> getParams(BaseBeen params) {
        Map<String, String> map = new HashMap<String, String>();

        Class<?> pojo = params.getClass();
        Method[] methods = pojo.getMethods();
        for (Method m : methods) {
            String field = m.getName();
            if (field.startsWith("get") && !field.startsWith("getClass")
                    && !field.equals("getCode") && !field.equals("getMessage")
                    && !field.equals("getUrl") && !field.equals("getData")) {
                String name = field.substring(3, field.length())
                        .toLowerCase(java.util.Locale.ROOT);
                try {
                    // Same selection as getNameValuePair, but names that lowercase to the same key
                    // overwrite each other, so getUserId and getUserid leave one entry.
                    map.put(name, m.invoke(params) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    public static String getFirstHost(String content) {

        Matcher m = Pattern.compile("[0-9a-zA-Z]+((\\.com\\.cn)|(\\.com)|(\\.cn)|(\\.org)|(\\.net)|(\\.edu))")
                .matcher(content);
        if (m.find()) {
            return m.group();
        } else {
            // An empty string, never null, when no token matches.
            return "";
        }
    }
}
