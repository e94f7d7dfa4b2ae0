/*
 * Value object wrapping address_components, a list of Component entries, which getLeaves and
 * setLeaves read and write.
 */
package com.prirator.suitcase.bean.share;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

import java.util.ArrayList;

@ValueObject
public class LocateResult {
    @FieldProp(type = "list")
    private ArrayList<Component> address_components;

    public ArrayList<Component> getLeaves() {
        return address_components;
    }

    public void setLeaves(ArrayList<Component> leaves) {
        address_components = leaves;
    }
}
