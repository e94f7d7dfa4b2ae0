/*
 * Represents a destination as a code and name pair, and converts between these objects and
 * "code:name" strings. parseDestinations reads such strings into objects. formatDestinations goes
 * the other way but emits codes only, so names are lost on the way back.
 */
package com.prirator.xyzInsurance.model.bean;

import com.xyz.sdk.utils.XYZSdkUtils;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public class Destination implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 国家名称
     */
    private String name;
    /**
     * 国家code
     */
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @param values "code:name" 格式的 String 转成 Destination
     */
    public static ArrayList<Destination> parseDestinations(List<String> values) {
        ArrayList<Destination> list = new ArrayList<>();
        if (XYZSdkUtils.isEmpty(values)) {
            return list;
        }
        for (String str :
                values) {
            // Each string is parsed from position 0 against the "{0}:{1}" pattern. A string
            // without the colon separator makes parse return null and is skipped, so one bad entry
            // does not fail the whole list.
            MessageFormat format = new MessageFormat("{0}:{1}");
            Object[] array = format.parse(str, new ParsePosition(0));
            if (array != null && array.length == 2) {
                Destination des = new Destination();
                des.setCode(String.valueOf(array[0]));
                des.setName(String.valueOf(array[1]));
                list.add(des);
            }

        }
        return list;
    }

    public static ArrayList<String> formatDestinations(ArrayList<Destination> destinations) {
        ArrayList<String> list = new ArrayList<>();
        // Input that XYZSdkUtils.isEmpty reports as empty yields an empty list, never null. Output
        // keeps the input order.
        if (XYZSdkUtils.isEmpty(destinations)) {
            return list;
        }
        for (Destination des :
                destinations) {
            list.add(des.getCode());
        }
        return list;
    }
}
