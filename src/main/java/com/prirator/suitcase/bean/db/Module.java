/*
 * Base class for the table-mapped beans that supplies the shared id field, a reflective factory
 * and fastjson list serialisation.
 */
package com.prirator.suitcase.bean.db;

import com.alibaba.fastjson.JSON;
import com.prirator.suitcase.common.annotation.FieldProp;

import java.util.List;

public class Module {

    @FieldProp(skip = true)
    public int id = -1;

    public Module createInstance() {
        // Returns null when reflection fails, such as when the runtime subclass lacks an
        // accessible no-argument constructor, and prints the stack trace.
        Module instance = null;
        try {
            instance = (Module) getClass().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public static String toJsonListString(List<Module> datas) {
        return JSON.toJSONString(datas);
    }

}
