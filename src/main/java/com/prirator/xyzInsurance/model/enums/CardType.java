/*
 * Defines identity document types, each with a code and a description, and builds the list offered
 * to the user from the id_type string array resource. Each resource entry is split as
 * description-code:flag. getCardTypeValue keeps the descriptions whose flag is "true", and
 * parse(int) maps an index in that filtered list back to a constant by description.
 * getAllCardTypes instead maps every entry's code, and getCodeWithDesc searches those constants by
 * their own description.
 */
package com.prirator.xyzInsurance.model.enums;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.xyz.sdk.XYZSDKManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件类型
 */
public enum CardType {

    ID("1", "身份证"), OFFICER("2", "军官证"), PASSPORT("3", "护照"), DRIVER("4", "驾驶证"), GAT("5", "港澳台通行证"), ELSE("6",
            "其他（出生证/台胞证等）");

    private String code;
    private String description;

    private CardType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String code() {
        return this.code;
    }

    public String description() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static CardType parse(int idx) {
        // idx counts only enabled entries, so it must match the list shown to the user. An
        // out-of-range idx throws ArrayIndexOutOfBoundsException, and a resource description that
        // equals no constant's description yields ELSE.
        String descirption = getCardTypes()[idx];

        if (descirption.equals(ID.description)) {
            return ID;
        } else if (descirption.equals(OFFICER.description)) {
            return OFFICER;
        } else if (descirption.equals(PASSPORT.description)) {
            return PASSPORT;
        } else if (descirption.equals(DRIVER.description)) {
            return DRIVER;
        } else if (descirption.equals(GAT.description)) {
            return GAT;
        } else {
            return ELSE;
        }
    }

    public static CardType parse(String code) {
        // Codes that XYZUtils.isEmpty flags resolve to ID, and so do unknown codes.
        if (XYZUtils.isEmpty(code))
            return ID;
        if (ID.code.equals(code)) {
            return ID;
        } else if (OFFICER.code.equals(code)) {
            return OFFICER;
        } else if (PASSPORT.code.equals(code)) {
            return PASSPORT;
        } else if (DRIVER.code.equals(code)) {
            return DRIVER;
        } else if (GAT.code.equals(code)) {
            return GAT;
        } else if (ELSE.code.equals(code)) {
            return ELSE;
        }
        return ID;
    }

    public static String[] getCardTypes() {
        List<String> cardTypes = getCardTypeValue();
        return cardTypes.toArray(new String[cardTypes.size()]);
    }

    public static List<String> getCardTypeValue() {
        List<String> cardTypes = new ArrayList<>();

        String[] types = XYZSDKManager.getContext().getResources().getStringArray(R.array.id_type);
        for (String type : types) {
            // An entry without a colon throws ArrayIndexOutOfBoundsException on [1]. Example: an
            // entry "A-3:true" adds "A", while "A-3:false" is skipped.
            if (type.split(":")[1].equals("true")) {
                cardTypes.add(type.split(":")[0].split("-")[0]);
            }
        }

        return cardTypes;
    }

    public static List<CardType> getAllCardTypes() {

        String[] types = XYZSDKManager.getContext().getResources().getStringArray(R.array.id_type);
        List<CardType> allCardTypes = new ArrayList<>();
        for (String type : types) {
            // Every entry is included whatever its flag, and a code that parse does not recognise
            // becomes ID, so the list can hold duplicates.
            String temp = type.split(":")[0].split("-")[1];
            allCardTypes.add(parse(temp));
        }

        return allCardTypes;
    }

    public boolean equals(CardType type) {
        return type.code.equals(code);
    }

    public boolean equals(String type) {
        return code.equals(type);
    }

    /**
     * 通过描述得到证件类型的code
     */
    public static String getCodeWithDesc(String desc) {
        if (XYZUtils.isEmpty(desc))
            return "";
        List<CardType> allCardTypes = getAllCardTypes();
        for (int i = 0; i < allCardTypes.size(); i++) {
            CardType type = allCardTypes.get(i);
            // Compares with the constant's description, which setDescription can change, not with
            // the resource text.
            if (type.description().equals(desc)) {
                return type.code();
            }
        }
        return "";
    }

}
