/*
 * Holds the rates parsed from exrate.json, one String field per currency code. ExRateKV reads
 * these fields directly by reflection rather than through the getters, and uses each field's name
 * as the stored abbreviation. So renaming a field changes the abbreviation written to the table.
 * Adding a field that is not a String breaks the cast in that reader. A field left null or empty
 * produces no row.
 */
package com.prirator.suitcase.business.exrate.bean;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

/**
 * @功能描述: 汇率信息
 */
@ValueObject
public class ExrateUnit
{

	/**
	 * Row order follows Class.getDeclaredFields, which Java does not promise to match source
	 * order.
	 */
	@FieldProp	private String USD;// 美元

	@FieldProp
	private String CNY;// 中国 元 人民币

	@FieldProp
	private String HKD;// 港元

	@FieldProp
	private String JPY;// 日元

	@FieldProp
	private String TWD;// 台币

	@FieldProp
	private String AUD;// 澳元

	@FieldProp
	private String CAD;// 加拿大元

	@FieldProp
	private String GBP;// 英镑

	@FieldProp
	private String THB;// 泰铢

	@FieldProp
	private String KRW;// 韩元

	@FieldProp
	private String PHP;// 菲律宾比索

	@FieldProp
	private String CHF;// 瑞士法郎

	@FieldProp
	private String SGD;// 新加坡元

	@FieldProp
	private String MYR;// 令吉

	@FieldProp
	private String NZD;// 新西兰元

	@FieldProp
	private String RUB;// 俄罗斯卢布

	@FieldProp
	private String TRY;//土耳其里拉

	@FieldProp
	private String INR;//印度卢比

	@FieldProp
	private String HUF;//匈牙利福林

	@FieldProp
	private String SEK;// 瑞典克朗

	@FieldProp
	private String MXN;// 墨西哥比索

	@FieldProp
	private String DKK;// 丹麦克朗

	@FieldProp
	private String BRL;// 巴西雷亚尔

	@FieldProp
	private String NOK;// 挪威克朗

	@FieldProp
	private String NPR;// 尼泊尔卢比

	@FieldProp
	private String IDR;// 印尼盾

	@FieldProp
	private String QAR;// 卡塔尔里亚尔

	@FieldProp
	private String AED;// 阿联酋迪拉姆

	@FieldProp
	private String VND;// 越南盾

	@FieldProp
	private String ZAR;// 南非兰特

	@FieldProp
	private String UAH;// 乌克兰格里夫纳

	@FieldProp
	private String MMK;//   缅元

	@FieldProp
	private String MNT;//  蒙古图格里克

	@FieldProp
	private String MVR;//   卢菲亚

	@FieldProp
	private String FJD;//   斐济

	@FieldProp
	private String LKR;//  斯里兰卡

	@FieldProp
	private String BTN;//   努特鲁姆

	@FieldProp
	private String LAK;//  基普

	@FieldProp
	private String LTL;//  立陶宛

	@FieldProp
	private String ARS;//  阿根廷
	
	@FieldProp
	private String EGP;//  埃及
	
	@FieldProp
	private String KES;//  肯尼亚
	
	@FieldProp
	private String MAD;//  摩洛哥
	
	/**
	 * ILS and NIS are separate fields, so each becomes its own row when it holds a value.
	 */
	@FieldProp
	private String ILS;// 以色列谢克尔
	
	@FieldProp
	private String NIS;//以色列币
	
	/**
	 * MOP and EUR are read and seeded like every other field here.
	 */
	@FieldProp
	private String MOP;
	
	@FieldProp
	private String EUR;

	/**
	 * The getters are read-only access; nothing in this class sets the fields, so their values
	 * come only from the JSON parse.
	 */
	public String getUSD() {
		return USD;
	}

	public String getCNY() {
		return CNY;
	}

	public String getHKD() {
		return HKD;
	}

	public String getJPY() {
		return JPY;
	}

	public String getTWD() {
		return TWD;
	}

	public String getAUD() {
		return AUD;
	}

	public String getCAD() {
		return CAD;
	}

	public String getGBP() {
		return GBP;
	}

	public String getTHB() {
		return THB;
	}

	public String getKRW() {
		return KRW;
	}

	public String getPHP() {
		return PHP;
	}

	public String getCHF() {
		return CHF;
	}

	public String getSGD() {
		return SGD;
	}

	public String getMYR() {
		return MYR;
	}

	public String getNZD() {
		return NZD;
	}

	public String getRUB() {
		return RUB;
	}

	public String getTRY() {
		return TRY;
	}

	public String getINR() {
		return INR;
	}

	public String getHUF() {
		return HUF;
	}

	public String getSEK() {
		return SEK;
	}

	public String getMXN() {
		return MXN;
	}

	public String getDKK() {
		return DKK;
	}

	public String getBRL() {
		return BRL;
	}

	public String getNOK() {
		return NOK;
	}

	public String getNPR() {
		return NPR;
	}

	public String getIDR() {
		return IDR;
	}

	public String getQAR() {
		return QAR;
	}

	public String getAED() {
		return AED;
	}

	public String getVND() {
		return VND;
	}

	public String getZAR() {
		return ZAR;
	}

	public String getUAH() {
		return UAH;
	}

	public String getMMK() {
		return MMK;
	}

	public String getMNT() {
		return MNT;
	}

	public String getMVR() {
		return MVR;
	}

	public String getFJD() {
		return FJD;
	}

	public String getLKR() {
		return LKR;
	}

	public String getBTN() {
		return BTN;
	}

	public String getLAK() {
		return LAK;
	}

	public String getLTL() {
		return LTL;
	}

	public String getARS() {
		return ARS;
	}

	public String getEGP() {
		return EGP;
	}

	public String getKES() {
		return KES;
	}

	public String getMAD() {
		return MAD;
	}

	public String getILS() {
		return ILS;
	}

	public String getNIS() {
		return NIS;
	}

	public String getMOP() {
		return MOP;
	}

	public String getEUR() {
		return EUR;
	}

}
