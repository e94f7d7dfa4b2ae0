/*
 * Holds one exchange-rate value per currency code, each in a String field tagged @FieldProp and
 * exposed through a getter and setter pair. Unlike LoginResp, these annotations give no keyName,
 * so the only name each field has is its own uppercase code. The class has no logic of its own.
 * Every field starts null and stays null unless set, so a caller must handle null for any code the
 * reply did not fill.
 */
package com.prirator.suitcase.bean.exrate;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

@ResponseObject
public class ExrateResp {
	/**
	 * Accessors come first and the fields come at the end; each getter returns the stored string
	 * as is, with no conversion to a number.
	 */
	public String getUSD() {
		return USD;
	}
	/**
	 * The parameter is the code with its first letter lowercased, such as uSD, so it differs from
	 * the field USD and the plain assignment needs no this qualifier.
	 */
	public void setUSD(String uSD) {
		USD = uSD;
	}
	public String getCNY() {
		return CNY;
	}
	public void setCNY(String cNY) {
		CNY = cNY;
	}
	public String getHKD() {
		return HKD;
	}
	public void setHKD(String hKD) {
		HKD = hKD;
	}
	public String getJPY() {
		return JPY;
	}
	public void setJPY(String jPY) {
		JPY = jPY;
	}
	public String getTWD() {
		return TWD;
	}
	public void setTWD(String tWD) {
		TWD = tWD;
	}
	public String getAUD() {
		return AUD;
	}
	public void setAUD(String aUD) {
		AUD = aUD;
	}
	public String getCAD() {
		return CAD;
	}
	public void setCAD(String cAD) {
		CAD = cAD;
	}
	public String getGBP() {
		return GBP;
	}
	public void setGBP(String gBP) {
		GBP = gBP;
	}
	/**
	 * A setter accepts null like any other value and simply clears the stored rate.
	 */
	public String getTHB() {
		return THB;
	}
	public void setTHB(String tHB) {
		THB = tHB;
	}
	public String getKRW() {
		return KRW;
	}
	public void setKRW(String kRW) {
		KRW = kRW;
	}
	public String getPHP() {
		return PHP;
	}
	public void setPHP(String pHP) {
		PHP = pHP;
	}
	public String getCHF() {
		return CHF;
	}
	public void setCHF(String cHF) {
		CHF = cHF;
	}
	public String getSGD() {
		return SGD;
	}
	public void setSGD(String sGD) {
		SGD = sGD;
	}
	public String getMYR() {
		return MYR;
	}
	public void setMYR(String mYR) {
		MYR = mYR;
	}
	public String getNZD() {
		return NZD;
	}
	public void setNZD(String nZD) {
		NZD = nZD;
	}
	public String getRUB() {
		return RUB;
	}
	public void setRUB(String rUB) {
		RUB = rUB;
	}
	/**
	 * TRY is an ordinary identifier here; it does not clash with the try keyword because Java
	 * keywords are case-sensitive.
	 */
	public String getTRY() {
		return TRY;
	}
	public void setTRY(String tRY) {
		TRY = tRY;
	}
	public String getINR() {
		return INR;
	}
	public void setINR(String iNR) {
		INR = iNR;
	}
	public String getHUF() {
		return HUF;
	}
	public void setHUF(String hUF) {
		HUF = hUF;
	}
	public String getSEK() {
		return SEK;
	}
	public void setSEK(String sEK) {
		SEK = sEK;
	}
	public String getMXN() {
		return MXN;
	}
	public void setMXN(String mXN) {
		MXN = mXN;
	}
	public String getDKK() {
		return DKK;
	}
	public void setDKK(String dKK) {
		DKK = dKK;
	}
	public String getBRL() {
		return BRL;
	}
	public void setBRL(String bRL) {
		BRL = bRL;
	}
	public String getNOK() {
		return NOK;
	}
	public void setNOK(String nOK) {
		NOK = nOK;
	}
	public String getNPR() {
		return NPR;
	}
	public void setNPR(String nPR) {
		NPR = nPR;
	}
	public String getIDR() {
		return IDR;
	}
	public void setIDR(String iDR) {
		IDR = iDR;
	}
	public String getQAR() {
		return QAR;
	}
	public void setQAR(String qAR) {
		QAR = qAR;
	}
	public String getAED() {
		return AED;
	}
	public void setAED(String aED) {
		AED = aED;
	}
	public String getVND() {
		return VND;
	}
	public void setVND(String vND) {
		VND = vND;
	}
	public String getZAR() {
		return ZAR;
	}
	public void setZAR(String zAR) {
		ZAR = zAR;
	}
	
	
	/**
	 * From UAH onward the accessors match the second block of fields, declared after ZAR.
	 */
	public String getUAH() {
		return UAH;
	}
	public void setUAH(String uAH) {
		UAH = uAH;
	}
	public String getMMK() {
		return MMK;
	}
	public void setMMK(String mMK) {
		MMK = mMK;
	}
	public String getMNT() {
		return MNT;
	}
	public void setMNT(String mNT) {
		MNT = mNT;
	}
	public String getMVR() {
		return MVR;
	}
	public void setMVR(String mVR) {
		MVR = mVR;
	}
	public String getFJD() {
		return FJD;
	}
	public void setFJD(String fJD) {
		FJD = fJD;
	}
	public String getLKR() {
		return LKR;
	}
	public void setLKR(String lKR) {
		LKR = lKR;
	}
	public String getBTN() {
		return BTN;
	}
	public void setBTN(String bTN) {
		BTN = bTN;
	}
	public String getLAK() {
		return LAK;
	}
	public void setLAK(String lAK) {
		LAK = lAK;
	}
	public String getLTL() {
		return LTL;
	}
	public void setLTL(String lTL) {
		LTL = lTL;
	}
	public String getARS() {
		return ARS;
	}
	public void setARS(String aRS) {
		ARS = aRS;
	}
	public String getEGP() {
		return EGP;
	}
	public void setEGP(String eGP) {
		EGP = eGP;
	}
	public String getKES() {
		return KES;
	}
	public void setKES(String kES) {
		KES = kES;
	}
	public String getMAD() {
		return MAD;
	}
	public void setMAD(String mAD) {
		MAD = mAD;
	}
	/**
	 * ILS and NIS are two separate fields; setting one leaves the other untouched, so code that
	 * reads both must not assume they hold the same value.
	 */
	public String getILS() {
		return ILS;
	}
	public void setILS(String iLS) {
		ILS = iLS;
	}
	public String getNIS() {
		return NIS;
	}
	public void setNIS(String nIS) {
		NIS = nIS;
	}
	public String getMOP() {
		return MOP;
	}
	public void setMOP(String mOP) {
		MOP = mOP;
	}
	public String getEUR() {
		return EUR;
	}
	public void setEUR(String eUR) {
		EUR = eUR;
	}

	/**
	 * Rates stay as strings, and turning one into a number is the caller's job; for example, new
	 * BigDecimal("6.45") keeps the exact digits, where a double might not.
	 */
	@FieldProp
	private String USD; //美元
	@FieldProp
	private String CNY; //人民币
	@FieldProp
	private String HKD; //港币
	@FieldProp
	private String JPY; //日元
	@FieldProp
	private String TWD; //新台币
	@FieldProp
	private String AUD; //澳元
	@FieldProp
	private String CAD; //加元
	@FieldProp
	private String GBP; //英镑
	@FieldProp
	private String THB; //泰铢
	@FieldProp
	private String KRW; //韩元
	@FieldProp
	private String PHP; // 菲律宾比索
	@FieldProp
	private String CHF; // 瑞士法郎
	@FieldProp
	private String SGD; // 新加坡元
	@FieldProp
	private String MYR; // 马来西亚令吉
	@FieldProp
	private String NZD; // 新西兰元
	@FieldProp
	private String RUB; // 卢布
	@FieldProp
	private String TRY; // 新土耳其里拉
	@FieldProp
	private String INR; // 印度卢比
	@FieldProp
	private String HUF; // 匈牙利福林
	@FieldProp
	private String SEK; // 瑞典克朗
	@FieldProp
	private String MXN; // 墨西哥披索
	@FieldProp
	private String DKK; // 丹麦克朗
	@FieldProp
	private String BRL; // 巴西里尔
	@FieldProp
	private String NOK; // 挪威克朗
	@FieldProp
	private String NPR; // 尼泊尔卢比
	@FieldProp
	private String IDR; // 印尼卢比
	@FieldProp
	private String QAR; // 卡塔尔里亚尔
	@FieldProp
	private String AED; // 阿拉伯联合酋长国迪拉姆
	@FieldProp
	private String VND; // 越南盾
	@FieldProp
	private String ZAR; // 南非兰特

	@FieldProp
	private String UAH; // 乌克兰格里夫纳
	@FieldProp
	private String MMK; // 缅元 K
	@FieldProp
	private String MNT; // 图格里克 MNT
	@FieldProp
	private String MVR; // 拉菲亚 MRF
	@FieldProp
	private String FJD; // 斐济元
	@FieldProp
	private String LKR; // 斯里兰卡卢比 Rs
	@FieldProp
	private String BTN; // 努扎姆 Nu
	@FieldProp
	private String LAK; // 基普 Kip
	@FieldProp
	private String LTL; // 立陶宛里特 Lt
	@FieldProp
	private String ARS; // 阿根廷披索 Ar$
	@FieldProp
	private String EGP; // 埃及镑
	@FieldProp
	private String KES; // 肯尼亚先令 Sh
	@FieldProp
	private String MAD; // 摩洛哥迪尔汉 MAD
	@FieldProp
	private String ILS; // 新谢克尔
	@FieldProp
	private String NIS; // 新以色列谢克尔
	@FieldProp
	private String MOP; // 澳门元 MOP
	/**
	 * Each currency here has a tagged field, a getter and a setter, so adding a code means adding
	 * all three in the same form.
	 */
	@FieldProp
	private String EUR; // 欧元 EUR

}
