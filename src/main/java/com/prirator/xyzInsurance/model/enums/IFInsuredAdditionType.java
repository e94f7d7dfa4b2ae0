package com.prirator.xyzInsurance.model.enums;

/**
 * Extra items a plan may ask of each insured person besides the basic identity fields.
 */
public enum IFInsuredAdditionType {
    /** 与投保人关系 */
    Relation,
    /** 所在地区 */
    Domicile,
    /** 航班号 */
    FlightNo,
    /** 职业 */
    Occupation,
    /** 房屋信息 */
    HouseInfo,
    /** 英文姓名 */
    EngName,
    /** 购买份数 */
    BuyCopies
}
