/*
 * Keeps string pairs in insertion order without losing repeated keys: putting an existing key
 * again stores it under that key plus a "[n]" suffix, and repeated get calls with the plain key
 * read those copies one after another.
 */
package com.prirator.xyzInsurance.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class KeyRepeatLinkedHashMap extends LinkedHashMap<String, String>
{
    private HashMap<String, Integer> keyHashMap = new HashMap<>();

    public KeyRepeatLinkedHashMap()
    {
        super();
    }

    @Override
    public String put(String key, String value)
    {
        if(containsKey(key))
        {
            // getKeyNum returns the first free suffix, so putting "a" three times yields keys a,
            // a[1] and a[2].
            int n = getKeyNum(key);
            key = key + "[" + n + "]";
        }
        return super.put(key, value);
    }

    private int getKeyNum(String key)
    {
        int n = 0;
        while(true)
        {
            if(this.containsKey(key))
            {
                n++;
                key = key.replaceAll("\\[\\d+\\]", "") + "[" + n + "]";
            } else
            {
                return n;
            }
        }

    }

    public String get(String key)
    {
        if(keyHashMap.containsKey(key))
        {
            // The count per key is never reset: successive gets of "a" read a, a[1], a[2], then
            // ask for a[3].
            keyHashMap.put(key, keyHashMap.get(key) + 1);
            key += "[" + keyHashMap.get(key) + "]";
        } else
        {
            keyHashMap.put(key, 0);
        }
        return super.get(key);
    }

    public List<String> keyList()
    {
        List<String> list = new ArrayList<String>();
        for(String key: this.keySet())
        {
            // Strips every bracketed number, so duplicates reappear under their plain name in
            // insertion order.
            list.add(key.replaceAll("\\[\\d+\\]", ""));
        }
        return list;
    }

}
