/*
 * Maps numeric order status codes to constants and compares a status with a code given as int,
 * String or another status.
 */
package com.prirator.xyzInsurance.model.enums;

/**
 * 订单状态
 */
public enum OrderStatus {
    ALL(-1), Commiting(0) // 新提交的投保单处于待确认状态
    , Confirmed(1) // e商已确认成功 待支付
    , PaySuccessed(2) // 投保并支付成功
    , PayFailed(3)
    , Canceled(4)
    , Checking(97) // 已提交待核保
    , InsuredSuccess(98) // 投保成功
    , Rejcted(99); // 投保失败

    private int value;

    private OrderStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public static OrderStatus parse(String value) {
        // Integer.valueOf throws NumberFormatException for null or non-numeric text. Codes without
        // a case, including -1 for ALL, fall back to Commiting.
        int valueInt = Integer.valueOf(value);
        switch (valueInt) {
        case 0:
            return Commiting;
        case 1:
            return Confirmed;
        case 2:
            return PaySuccessed;
        case 3:
            return PayFailed;
        case 4:
            return Canceled;

        case 97:
            return Checking;
        case 98:
            return InsuredSuccess;
        case 99:
            return Rejcted;
        }
        return Commiting;
    }

    public boolean equals(String value) {
        // A null string is treated as code 0, so it matches only Commiting. These are overloads,
        // so an Object-typed argument still uses Enum's identity equals.
        return equals(value != null ? Integer.valueOf(value) : 0);
    }

    public boolean equals(OrderStatus value) {
        return equals(value.getValue());
    }

    public boolean equals(int value) {
        return value == this.value;
    }
}
