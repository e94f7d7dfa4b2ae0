/*
 * Holds one insurance plan's product data as a serializable bean and derives from it the lists of
 * fields that trial-price and purchase forms need. Most members are plain accessors, but some
 * getters rewrite what they return: image addresses go through HOST, the English id becomes a page
 * address, and a null buy count or reading text gets a default. Five getters build a list on their
 * first call and cache it in a field. Later changes to the flags, ages or periods they read are
 * not reflected unless the matching setter replaces or clears that cache. Area lists are built by
 * filtering AreaManager's provinces against stored codes, and the nested Bank converts to and from
 * BizParam.
 */
package com.prirator.xyzInsurance.model.bean;

import com.prirator.xyzInsurance.common.HOST;
import com.prirator.xyzInsurance.model.enums.IFInsuredAdditionType;
import com.prirator.xyzInsurance.model.enums.PeriodType;
import com.prirator.xyzInsurance.model.enums.PlanTrialOptType;
import com.prirator.xyzInsurance.model.enums.PlanType;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.xyz.sdk.product.bean.plan.ActiveTimeUnit;
import com.xyz.sdk.product.bean.plan.Benefits;
import com.xyz.sdk.product.bean.plan.City;
import com.xyz.sdk.product.bean.plan.Clauses;
import com.xyz.sdk.product.bean.plan.HomeType;
import com.xyz.sdk.product.bean.plan.KeyValues;
import com.xyz.sdk.product.bean.plan.ProdPromotionTag;
import com.xyz.sdk.product.bean.plan.Province;
import com.xyz.sdk.product.bean.plan.UnderwAge;
import com.xyz.sdk.product.bean.plan.UnderwGender;
import com.xyz.sdk.product.manager.AreaManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Accessors
public class Plan implements Serializable{
	private static final long serialVersionUID = 1L;

	/** 是否拥有垫付标识 */
	@Setter
	@Getter private boolean advanceClaimsProdFlag;

	/** 交费标志 */
	private String tailType;
	private String lastModified;//(string, optional): 最后修改日期 ,
	private String maxLimitCopies;// (str, optional): 每个用户可购买该产品最大份数 ,
	private String fastestActiveTime;// (str, optional): 快速激活时间 ,
	private ActiveTimeUnit fastestActiveTimeUnit;// (str, optional): 激活时间类型Enum('M', 'A', 'E', 'A_E_IF') ,
	private String maxActiveTime;// (str, optional): 最长激活时间 ,
	private ActiveTimeUnit maxActiveUnit;// (str, optional): 最大激活时长单位Enum('M', 'A', 'E', 'A_E_IF') ,
	private String outPolicyTime;// (str): 最大保单投保时长 ,
	/** outPolicyTime的单位 */
	@Setter
	@Getter private String outPolicyTimeUnit;
	@Setter @Getter private String prodCode;// (string, optional): 产品编号 ,
	@Setter @Getter private List<Bank> hotBanks;
	@Setter @Getter private List<Bank> normalBanks;
	private String buyNum;// (string, optional, default=0): 投保人数（不准确） ,
	/**
	 * Raw period data; getParsedScheme turns it into parsedScheme on first use, so replacing it
	 * afterwards does not change the cached parse.
	 */
	private KeyValues protectionPeriod;// (array, optional): 保障时长 ,
	/**
	 * Cache for getParsedScheme; null means not parsed yet, so setting null forces a fresh parse
	 * from protectionPeriod.
	 */
	@Setter private ArrayList<ProtectionPeriod> parsedScheme;//解析后的scheme
	/**
	 * Cache for getTrialOptTypes; while it is non-null the getter returns it unchanged, whatever
	 * the plan fields say.
	 */
	@Setter private List<PlanTrialOptType> trialOptTypes;//试算选项类型
	/**
	 * Cache for getSchemeOptTypes, with the same rule: null means it is rebuilt on the next call.
	 */
	@Setter private List<PlanTrialOptType> schemeOptTypes;//投保选项类型
	/**
	 * Cache for getTrialAges; the getter parses underwAge only while this is null.
	 */
	@Setter private ArrayList<TrialAge> trialAges;//解析的年龄

	/**
	 * Cache for getInsuredAdditionalTypes; null until the first call or until the setter clears
	 * it.
	 */
	private List<IFInsuredAdditionType> insuredAdditionalTypes;
	/**
	 * Built once from the current flags and cached, so flags set after the first call are ignored.
	 * Relation is always first and BuyCopies always last. Example: underwAreas non-empty,
	 * flightNoFlag true, occupationalLevel "-1", insuredEnNameFlag false gives [Relation,
	 * Domicile, FlightNo, BuyCopies].
	 */
	public List<IFInsuredAdditionType> getInsuredAdditionalTypes() {
		if(insuredAdditionalTypes != null){
			return insuredAdditionalTypes;
		}
		List<IFInsuredAdditionType> types = new ArrayList<IFInsuredAdditionType>();

		//被保人关系在任何人情况下都是必填字段
		types.add(IFInsuredAdditionType.Relation);

		// underwAreas is null whenever setUnderwAreas got no codes, so this null check covers the
		// empty case as well.
		if(underwAreas != null && underwAreas.size() > 0){ //标的物出险地区类型字段
			types.add(IFInsuredAdditionType.Domicile);
		}
		if(flightNoFlag){
			types.add(IFInsuredAdditionType.FlightNo);
		}
		// Compared against the literal, so any other value, including a null occupationalLevel,
		// adds Occupation.
		if(!"-1".equals(occupationalLevel)){
			types.add(IFInsuredAdditionType.Occupation);
		}

		// HouseInfo needs both this type test and at least one of the four home flags; the flags
		// alone add nothing for other types.
		if(PlanType.PlanTypeJiaCaiXian.equals(type)){
			if(needHomeAddressFlag || needHomeProCityFlag || needHomeTypeFlag || needZipCodeFlag){//房屋信息
				types.add(IFInsuredAdditionType.HouseInfo);
			}
		}
		if(insuredEnNameFlag){//英文姓名
			types.add(IFInsuredAdditionType.EngName);
		}

		//X次购买数量在任何情况下都需要求写
		types.add(IFInsuredAdditionType.BuyCopies);

		this.insuredAdditionalTypes = types;
		return this.insuredAdditionalTypes;
	}
	public void setInsuredAdditionalTypes(List<IFInsuredAdditionType> insuredAdditionalTypes) {
		this.insuredAdditionalTypes = insuredAdditionalTypes;
	}

	private static final String LICAIXIAN_PRODOCT_CODE = "11096";
	/**
	 * 确定是否是理财险
	 * @param prodCode
	 */
	public static boolean judgeIsLiCaiXian(String prodCode){
		// Exact, case-sensitive string match; prodCode must not be null because equals is called
		// on it.
		return prodCode.equals(LICAIXIAN_PRODOCT_CODE);
	}

	public String getBuyNum() {
		// Callers never see null here, although the field itself may still hold null.
		return buyNum == null ? "0" : buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	/** 产品缩略图 */
	private String imgUrl;
	private String largeUrl;

	private String planId;// (str, optional): 产品标识 ,
	private String planIdEn;// (str, optional): 产品标识 ,
	private String name;// (str, optional): 产品名称 ,
	private String shortName;// (str, optional): 产品短名称 ,
	private String type;// (str, optional, default=Enum('1', '2', '3', '4', '5', '6', '7', '8', '9', '10', '11', '12', '13', '14', '15', '16', '17', '18', '19', '20', '21', '22', '23', '24', '100')): 险种类型 ,
	private String kind;// (str, optional, default=Enum('class_one', 'class_two', 'vehicle_insurance', 'life_insurance')): 品牌 ,
	private String sort;// (Or([int, str]), optional): 排序 ,
	/** 保险公司标识 */
	@Setter
	@Getter private String insComId;

	private String insComName;// (str, optional): 保险公司名称 ,
	/** 保险公司标志图片URL */
	@Setter
	private String insComImgUrl;

	private String forTheCrowd;// (str, optional): 投保群体 ,
	private ArrayList<String> policyTypes;// (array, optional): 适用保单类型 ,
	private String marketPrice;// (str, optional): 市场价(单位:厘) ,
	private String discountPrice;// (str, optional): 折扣价(单位:厘) ,
	private String status;// (str, optional): 状态 ,
	@Setter
	@Getter private String bigImgUrl;
	@Setter
	@Getter private String planFeatures;
	@Setter
	private String planReading;
	@Getter
	@Setter private String claimsExamples;
	@Getter
	@Setter private String underwExamples;
	@Getter
	@Setter private String noticeToUnderw;
	@Setter @Getter private ArrayList<String> categories;
	@Setter @Getter private ArrayList<String> scategories;
	@Setter @Getter private ArrayList<String> tags;
	@Setter @Getter private ArrayList<Clauses> clauses;
	@Setter @Getter private UnderwGender underwGender;
	@Setter @Getter private UnderwAge underwAge;

	@Setter @Getter private ArrayList<String> tourDestinations;

	/** 有边界的投保地区选择 */
	private ArrayList<Province> underwAreas;

	@Setter
	@Getter private boolean notUnderwAreaFlag;

	@Setter
	@Getter private String occupationalLevel;// (str, optional, default=Enum('1', '2', '3', '4', '5', '6')): 职业技能分类 ,
	@Setter
	@Getter private ArrayList<String> relationshipToPolicyholders;// (Or([str, None]), optional): 与投保人关系 ,
	/** 保障内容和项目参数 */
	@Setter
	@Getter private ArrayList<Benefits> benefits;

	/** 驾车保险车辆标志 */
	@Setter
	@Getter private boolean notUnderwVehiclesFlag;
	/** 名字使用英文 标志 */
	@Setter
	@Getter private boolean insuredEnNameFlag;

	/** 航班信息 标志*/
	@Setter
	@Getter private boolean flightNoFlag;

	@Setter @Getter private ArrayList<ProdPromotionTag> promotions;

	// 家财险被保险标的物地址信息

	@Setter @Getter private boolean needHomeAddressFlag;
	@Setter @Getter private boolean needZipCodeFlag;
	@Setter @Getter private boolean needHomeProCityFlag;
	@Setter @Getter private boolean needHomeTypeFlag;
	@Setter @Getter private ArrayList<HomeType> homeType;
	@Setter @Getter private ArrayList<String> homeProvince;

	@Setter @Getter private int limitPeopleNum = 0;// (int, optional, default=0): 同时投保人群数量 , 0代表不设限

	/**
	 * Only a membership test on the category codes: false when categories is null, and true when
	 * the list contains that exact code.
	 */
	public boolean isOverseasInsurance() {
		if (categories == null) {
			return false;
		} else {
			return categories.contains("10-101");
		}
	}

	/**
	 * 获取可投保人的年龄.
	 */
	public ArrayList<TrialAge> getTrialAges() {
		// Parsing happens only once, but the cached list is sorted in place on every call, latest
		// minDate first. This also sorts a list that was handed in through setTrialAges.
		if(trialAges == null){
			trialAges = TrialAge.parseAge(getUnderwAge());
		}
		//排序一下，显示的时候考虑好看
		Collections.sort(trialAges, new TrialAgeComparator());
		return trialAges;
	}

	public ArrayList<ProtectionPeriod> getParsedScheme() {
		// Lazily parsed and cached; the result depends on protectionPeriod as it stood on the
		// first call.
		if(parsedScheme == null){
			parsedScheme = IFScheme.parseProtectionPlans(getProtectionPeriod());
		}
		return parsedScheme;
	}

	/**
	 * Built once. List order is the display order of trial options. Scheme is left out only when
	 * the one period after the merged custom entry is the freedom type, and StartDate and EndDate always close the
	 * list.
	 */
	public List<PlanTrialOptType> getTrialOptTypes() {
		// Age is added only when underwAge has two or more values; a single value adds no Age
		// option. Example with no tour destinations, three values in underwAge and three parsed
		// periods: [Age, Scheme, StartDate, EndDate].
		if(trialOptTypes == null){
			trialOptTypes = new ArrayList<PlanTrialOptType>();

			if(this.tourDestinations != null && this.tourDestinations.size() > 0){
				this.trialOptTypes.add(PlanTrialOptType.Destination);
			}
			if(underwAge != null && underwAge.getValues() != null && underwAge.getValues().size() > 1){
				this.trialOptTypes.add(PlanTrialOptType.Age);
			}
			if(tourDestinations != null && tourDestinations.size() > 0){
				this.trialOptTypes.add(PlanTrialOptType.Destination);
			}
			/** 如果只有自由套餐，就不需要选择套餐了 */
			if(!isOnlyContainedFreePreiod()){
				this.trialOptTypes.add(PlanTrialOptType.Scheme);
			}
			this.trialOptTypes.add(PlanTrialOptType.StartDate);
			this.trialOptTypes.add(PlanTrialOptType.EndDate);
		}
		return trialOptTypes;
	}

	/**
	 * 投保中的投保项目的排序和试算一样
	 */
	public List<PlanTrialOptType> getSchemeOptTypes() {
		// Built in the same order as the trial options, but Age is never added. Example with no
		// tour destinations and parsed periods [custom, freedom]: [StartDate, EndDate].
		if(schemeOptTypes == null){
			schemeOptTypes = new ArrayList<PlanTrialOptType>();

			if(this.tourDestinations != null && this.tourDestinations.size() > 0){
				this.schemeOptTypes.add(PlanTrialOptType.Destination);
			}
			if(tourDestinations != null && tourDestinations.size() > 0){
				this.schemeOptTypes.add(PlanTrialOptType.Destination);
			}
			/** 如果只有自由套餐，就不需要选择套餐了 */
			if(!isOnlyContainedFreePreiod()){
				this.schemeOptTypes.add(PlanTrialOptType.Scheme);
			}
			this.schemeOptTypes.add(PlanTrialOptType.StartDate);
			this.schemeOptTypes.add(PlanTrialOptType.EndDate);
		}

		return schemeOptTypes;
	}

	private boolean isOnlyContainedFreePreiod(){
		// Any count other than exactly two, including zero or one, answers false, so Scheme stays
		// in the option lists. Both calls return the same cached list.
		if(this.getParsedScheme().size() != 2){
			return false;
		}
		return this.getParsedScheme().get(1).getType().equals(PeriodType.PeriodTypeFreedom);
	}

	/**
	 * Turns the relation codes into descriptions. Their order follows Relation's natural ordering,
	 * which is set by the sort here and in parseRelationships.
	 */
	public ArrayList<String> parseRelationshipsDesc() {
		ArrayList<Relation> relations = parseRelationships();
		Collections.sort(relations);
		ArrayList<String> list = new ArrayList<String>();
		for(Relation relation : relations){
			list.add(relation.getDescription());
		}
		return list;
	}

	/**
	 * relationshipToPolicyholders must not be null, because the loop reads it directly. Each code,
	 * duplicates included, is wrapped in a new Relation, and the list is sorted before it is
	 * returned.
	 */
	public ArrayList<Relation> parseRelationships() {
		ArrayList<Relation> list = new ArrayList<Relation>();
		for(String code : relationshipToPolicyholders){
			list.add(new Relation(code));
		}
		Collections.sort(list);
		return list;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getPlanIdEn() {
		// Returns a product detail page address with planIdEn embedded, not the stored id. A null
		// planIdEn becomes the text "null" inside that address through string concatenation.
		return "http://www.shop.example/mall/detail-" + planIdEn + ".html";
	}

	public void setPlanIdEn(String planIdEn) {
		this.planIdEn = planIdEn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getInsComId() {
		return insComId;
	}

	public void setInsComId(String insComId) {
		this.insComId = insComId;
	}

	public String getInsComName() {
		return insComName;
	}

	public void setInsComName(String insComName) {
		this.insComName = insComName;
	}

	public String getInsComImgUrl() {
		// The stored value is passed through HOST.getImgUrl; only the field holds it unchanged.
		return HOST.getImgUrl(insComImgUrl);
	}

	public void setInsComImgUrl(String insComImgUrl) {
		this.insComImgUrl = insComImgUrl;
	}

	public String getForTheCrowd() {
		return forTheCrowd;
	}

	public void setForTheCrowd(String forTheCrowd) {
		this.forTheCrowd = forTheCrowd;
	}

	public String getMaxLimitCopies() { return maxLimitCopies; }
	/**
	 * Returns 0 when maxLimitCopies is empty by XYZUtils.isEmpty. Otherwise it is parsed with
	 * Integer.valueOf, which throws NumberFormatException for non-numeric text such as "2.5".
	 */
	public int getMaxLimitCopiesIntValue(){
		if(XYZUtils.isEmpty(maxLimitCopies)) return 0;
		return Integer.valueOf(maxLimitCopies);
	}
	public void setMaxLimitCopies(String maxLimitCopies) {
		this.maxLimitCopies = maxLimitCopies;
	}

	public ArrayList<String> getPolicyTypes() {
		return policyTypes;
	}

	public void setPolicyTypes(ArrayList<String> policyTypes) {
		this.policyTypes = policyTypes;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getDiscountPrice() { return discountPrice; }
	public void setDiscountPrice(String discountPrice) { this.discountPrice = discountPrice; }

	public String getTailType() { return tailType; }
	public void setTailType(String tailType) { this.tailType = tailType; }

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Rewritten through HOST.getImgUrl, unlike getImgUrl and getBigImgUrl, which return their
	 * fields unchanged.
	 */
	public String getLargeUrl() { return HOST.getImgUrl(largeUrl); }

	public void setLargeUrl(String largeUrl) {
		this.largeUrl = largeUrl;
	}

	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public void setBigImgUrl(String bigImgUrl) {
		this.bigImgUrl = bigImgUrl;
	}

	public String getOutPolicyTime() {
		return outPolicyTime;
	}

	public void setOutPolicyTime(String outPolicyTime) {
		this.outPolicyTime = outPolicyTime;
	}

	public String getOutPolicyTimeUnit() { return outPolicyTimeUnit; }

	public void setOutPolicyTimeUnit(String outPolicyTimeUnit) { this.outPolicyTimeUnit = outPolicyTimeUnit; }

	public String getFastestActiveTime() {
		return fastestActiveTime;
	}

	public void setFastestActiveTime(String fastestActiveTime) {
		this.fastestActiveTime = fastestActiveTime;
	}

	public ActiveTimeUnit  getFastestActiveTimeUnit() {
		return fastestActiveTimeUnit;
	}

	/**
	 * Takes text and stores ActiveTimeUnit.parse of it, so the getter returns the parsed enum
	 * rather than the string that was passed in.
	 */
	public void setFastestActiveTimeUnit(String fastestActiveTimeUnit) {
		this.fastestActiveTimeUnit = ActiveTimeUnit.parse(fastestActiveTimeUnit);
	}

	public String getPlanFeatures() {
		return planFeatures;
	}

	public void setPlanFeatures(String planFeatures) {
		this.planFeatures = planFeatures;
	}

	public String getPlanReading() {
		// Null becomes the empty string, so callers can append or display the result without a
		// null check.
		return planReading == null ? "" : planReading;
	}

	public void setPlanReading(String planReading) {
		this.planReading = planReading;
	}

	public KeyValues getProtectionPeriod() {
		return protectionPeriod;
	}

	public void setProtectionPeriod(KeyValues protectionPeriod) { this.protectionPeriod = protectionPeriod;}

	/**
	 * The province tree is built once, at set time, from AreaManager's data as it is at that
	 * moment; the getter only returns the stored tree.
	 */
	public void setUnderwAreas(ArrayList<String> underwAreas){
		this.underwAreas = processUnderArea(underwAreas);
	}

	public ArrayList<Province> getUnderwAreas(){
		return this.underwAreas;
	}

	/**
	 * Maps city codes to a tree of provinces that holds only the matching cities. Example: codes
	 * ["c1"], where c1 is a city of province p, gives [a copy of p whose leaves are just c1]. A
	 * null or empty list gives null, and then getInsuredAdditionalTypes adds no Domicile.
	 */
	private ArrayList<Province> processUnderArea(ArrayList<String> underArea) {
		ArrayList<Province> selectAreas = new ArrayList<Province>();
		AreaManager areaManager = AreaManager.getInstance();
		ArrayList<Province> allProvinces = areaManager.getProvinces();
		if (underArea == null || underArea.size() == 0) {
			selectAreas = null;
		} else {
			// Only city codes are compared here, so a province code in underArea matches nothing
			// on its own.
			for (Province province : allProvinces) {
				ArrayList<City> cities = province.getLeaves();
				ArrayList<City> selectCities = new ArrayList<City>();
				if (cities == null || cities.size() == 0) {
					continue;
				} else {
					for (City city : cities) {
						if (underArea.contains(city.getCode())) {
							selectCities.add(city);
						}
					}
					if (selectCities.size() > 0) {
						// A new Province holds the filtered cities, so the provinces from
						// AreaManager keep their full city lists.
						Province selectProvince = new Province();
						selectProvince.setCode(province.getCode());
						selectProvince.setName(province.getName());
						selectProvince.setLeaves(selectCities);
						selectAreas.add(selectProvince);
					}
				}
			}
			// An empty match result becomes null first; the fallback below then turns it into the
			// full list, so a non-empty underArea never yields null.
			if (selectAreas.size() == 0) {
				selectAreas = null;
			}
			// 没有匹配到任何城市但underArea有内容时，返回全部省份
			if(selectAreas == null && !XYZUtils.isEmpty(underArea)){
				// This is the list from getProvinces itself, with every city of every province.
				selectAreas = allProvinces;
			}
		}
		return selectAreas;
	}

	public String getMaxActiveTime() {
		return maxActiveTime;
	}

	public void setMaxActiveTime(String maxActiveTime) {
		this.maxActiveTime = maxActiveTime;
	}

	public ActiveTimeUnit getMaxActiveUnit() {
		return maxActiveUnit;
	}

	public void setMaxActiveUnit(String maxActiveUnit) {
		this.maxActiveUnit = ActiveTimeUnit.parse(maxActiveUnit);
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public boolean isFlightNoFlag() {
		return flightNoFlag;
	}

	public void setFlightNoFlag(boolean flightNoFlag) {
		this.flightNoFlag = flightNoFlag;
	}

	public ArrayList<ProdPromotionTag> getPromotions() {
		return promotions;
	}

	public void setPromotions(ArrayList<ProdPromotionTag> promotions) {
		this.promotions = promotions;
	}

	public boolean isNeedHomeTypeFlag() {
		return needHomeTypeFlag;
	}

	public void setNeedHomeTypeFlag(boolean needHomeTypeFlag) {
		this.needHomeTypeFlag = needHomeTypeFlag;
	}

	public ArrayList<HomeType> getHomeType() {
		return homeType;
	}

	public void setHomeType(ArrayList<HomeType> homeType) {
		this.homeType = homeType;
	}

	public boolean isNeedHomeProCityFlag() {
		return needHomeProCityFlag;
	}

	public void setNeedHomeProCityFlag(boolean needHomeProCityFlag) {
		this.needHomeProCityFlag = needHomeProCityFlag;
	}

	public ArrayList<String> getHomeProvince() {
		return homeProvince;
	}

	/**
	 * Matches on province codes, not city codes. A matched province keeps all its cities, and
	 * provinces without cities are skipped. Null or empty homeProvince returns every province, but
	 * a non-empty list that matches nothing returns null. Example: ["p1"], where p1 has cities a
	 * and b, gives [a copy of p1 with a and b].
	 */
	public ArrayList<Province> processHomeProvince() {
		ArrayList<Province> selectHomeProvince = new ArrayList<Province>();
		AreaManager areaManager = AreaManager.getInstance();
		ArrayList<Province> allProvinces = areaManager.getProvinces();
		if (homeProvince == null || homeProvince.size() == 0) {
			selectHomeProvince = allProvinces;
		} else {
			for (Province province : allProvinces) {
				ArrayList<City> cities = province.getLeaves();
				ArrayList<City> selectCities = new ArrayList<City>();
				if (cities == null || cities.size() == 0) {
					continue;
				} else {
					for (City city : cities) {
						// The test reads only the province code, so for a given province every
						// city is added or none is.
						if (homeProvince.contains(province.getCode())) {
							selectCities.add(city);
						}
					}
					if (selectCities.size() > 0) {
						Province selectProvince = new Province();
						selectProvince.setCode(province.getCode());
						selectProvince.setName(province.getName());
						selectProvince.setLeaves(selectCities);
						selectHomeProvince.add(selectProvince);
					}
				}
			}
			if (selectHomeProvince.size() == 0) {
				selectHomeProvince = null;
			}
		}
		return selectHomeProvince;
	}

	public void setHomeProvince(ArrayList<String> homeProvince) {
		this.homeProvince = homeProvince;
	}

	public boolean isNeedZipCodeFlag() {
		return needZipCodeFlag;
	}

	public void setNeedZipCodeFlag(boolean needZipCodeFlag) {
		this.needZipCodeFlag = needZipCodeFlag;
	}

	public boolean isNeedHomeAddressFlag() {
		return needHomeAddressFlag;
	}

	public void setNeedHomeAddressFlag(boolean needHomeAddressFlag) {
		this.needHomeAddressFlag = needHomeAddressFlag;
	}

	public int getLimitPeopleNum() {
		return limitPeopleNum;
	}

	public void setLimitPeopleNum(int limitPeopleNum) {
		this.limitPeopleNum = limitPeopleNum;
	}

	/**
	 * 0 means no limit and maps to 10; any other value is capped at 10. Examples: 3 gives 3, 25
	 * gives 10.
	 */
	public int getMaxAcceptPeopleNum() {
		if(limitPeopleNum == 0){
			return 10;
		}

		return Math.min(this.limitPeopleNum, 10);
	}

	/**
	 * Sorts in descending order of getMinDate: the arguments are compared in reverse, so the later
	 * minDate comes first.
	 */
	private class TrialAgeComparator implements Comparator<TrialAge> {

		@Override
		public int compare(TrialAge lt, TrialAge gt) {
			return gt.getMinDate().compareTo(lt.getMinDate());
		}

	}

	/**
	 * Bank mirrors the six fields of BizParam one to one. fillData and parseBizParam copy them in
	 * opposite directions, so their round trip keeps all six values.
	 */
	public static class Bank implements Serializable{
		private String id;
		/**
		 * Starts as the empty string, but fillData overwrites it with whatever the BizParam holds,
		 * null included.
		 */
		private String name = "";
		private String code;
		private String parentId;
		private String sort;
		private String status;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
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
		public String getParentId() {
			return parentId;
		}
		public void setParentId(String parentId) {
			this.parentId = parentId;
		}
		public String getSort() {
			return sort;
		}
		public void setSort(String sort) {
			this.sort = sort;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * Overwrites all six fields from param, so no value from before survives the call.
		 */
		public void fillData(BizParam param){
			this.code = param.getCode();
			this.id = param.getId();
			this.name = param.getName();
			this.parentId = param.getParentId();
			this.sort = param.getSort();
			this.status = param.getStatus();
		}

		/**
		 * Builds a new BizParam on each call; later changes to this Bank do not affect it.
		 */
		public BizParam parseBizParam(){
			BizParam param = new BizParam();
			param.setCode(code);
			param.setId(id);
			param.setName(name);
			param.setParentId(parentId);
			param.setSort(sort);
			param.setStatus(status);
			return param;
		}
	}

	/**
	 * Calling equalsIgnoreCase on the literal means a null tailType returns false rather than
	 * throwing.
	 */
	public boolean isTrialPrice() {
		//从tailType获取是否为试用价商品
		return "2".equalsIgnoreCase(getTailType());
	}
}
