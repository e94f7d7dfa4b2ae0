/*
 * Holds one insurance plan as a serializable bean, filled through setters and read through
 * getters, some of which add defaults and derived values. Some setters convert their input: the
 * active-time units are parsed from strings. Underwriting areas arrive as city codes but are
 * stored as Province trees rebuilt from AreaManager's province list. Home provinces are kept as
 * raw codes and only expanded when processHomeProvince is called. Other getters turn stored
 * strings into a URL, an int, a capped head count or a trial flag.
 */
package com.xyz.sdk.product.bean;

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
import com.xyz.sdk.utils.StringUtils;
import com.xyz.sdk.utils.XYZSdkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Plan implements Serializable {

    /**
     * Kept fixed so that instances serialized earlier still deserialize after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    private String prodCode;
    private String planId;//产品方案id
    /**
     * Raw identifier; its getter does not return it but embeds it in a detail-page address.
     */
    private String planIdEn;
    private String shortName;//产品方案简称
    private String name;//产品方案名称
    private String type;//险种大类
    private String kind;//险种小类
    private String sort;//产品类型
    private String insComId;//保险公司id
    private String insComName;//保险公司名称
    private String insComImgUrl;//保险公司图片

    private String forTheCrowd;//针对人群
    /**
     * Kept as text; getMaxLimitCopiesIntValue parses it when a number is needed.
     */
    private String maxLimitCopies;//最大限制份数
    private ArrayList<String> policyTypes;//投保方式

    /**
     * Compared with "2" by isTrialPrice; any other value, or null, means not a trial.
     */
    private String tailType;//是否试用产品
    private String status;//方案状态（停售、热销、促销、畅销）
    private String marketPrice;//参考价格
    private String discountPrice;//优惠价格
    /**
     * May stay null; getBuyNum reports that case as "0".
     */
    private String buyNum;
    private String imgUrl;//小图
    private String largeUrl;//大图
    private String bigImgUrl;//大图
    private String outPolicyTime;//最短出单时间
    private String outPolicyTimeUnit;//最短出单时间单位
    private String maxActiveTime;//最长生效时间
    /**
     * This field and fastestActiveTimeUnit are stored already parsed, but their setters take
     * strings and convert them with ActiveTimeUnit.parse.
     */
    private ActiveTimeUnit maxActiveUnit;//最长生效时间单位
    private String fastestActiveTime;//最快生效时间
    private ActiveTimeUnit fastestActiveTimeUnit;//最快生效时间单位
    private String planFeatures;//产品特点
    private String planReading;//产品研读
    private String underwExamples;//承保事例
    private String claimsExamples;//理赔事例
    private String noticeToUnderw;//投保须知
    private ArrayList<String> scategories;//细类
    /**
     * Checked by isOverseasInsurance for one exact entry; may be null.
     */
    private ArrayList<String> categories;//产品子类
    private ArrayList<String> tags;//产品标签
    private ArrayList<Clauses> clauses;//参考条款
    private UnderwGender underwGender;//投保性别
    private UnderwAge underwAge;//投保年龄
    private KeyValues protectionPeriod;//保障期限
    private ArrayList<String> tourDestinations;//境外游目的地
    private String occupationalLevel;// 意外险-职业等级
    private ArrayList<String> relationshipToPolicyholders;//意外险-与被保险人关系
    private ArrayList<Benefits> benefits;//意外险-保险责任
    /**
     * These booleans default to false when no setter is called.
     */
    private boolean needZipCodeFlag;
    private boolean needHomeAddressFlag;
    private boolean needHomeProCityFlag;
    private boolean needHomeTypeFlag;
    /**
     * Province codes, matched against each province's code in processHomeProvince; null or empty
     * means every province.
     */
    private ArrayList<String> homeProvince;
    private ArrayList<HomeType> homeType;
    /**
     * Not what the setter receives: setUnderwAreas turns a list of city codes into Province copies
     * that hold only the matching cities.
     */
    private ArrayList<Province> underwAreas; //承保城市
    private boolean notUnderwAreaFlag;
    private boolean notUnderwVehiclesFlag;
    private boolean insuredEnNameFlag;
    private boolean flightNoFlag;
    private String lastModified;
    private ArrayList<ProdPromotionTag> promotions;//产品促销标签
    /**
     * Zero is read as no limit by getMaxAcceptPeopleNum.
     */
    private int limitPeopleNum = 0;//可购买人数

    /**
     * Both bank lists are stored and returned as the same references, so changes made through a
     * returned list show in this plan.
     */
    private List<Bank> hotBanks;
    private List<Bank> normalBanks;
    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public List<Bank> getHotBanks() {
        return hotBanks;
    }

    public void setHotBanks(List<Bank> hotBanks) {
        this.hotBanks = hotBanks;
    }

    public List<Bank> getNormalBanks() {
        return normalBanks;
    }

    public void setNormalBanks(List<Bank> normalBanks) {
        this.normalBanks = normalBanks;
    }

    /**
     * Never returns null: an unset count reads as "0", so callers can use it without a null check.
     */
    public String getBuyNum() {
        if (null == buyNum) {
            return "0";
        }
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    /**
     * Bean for one bank entry, as held in hotBanks or normalBanks. Its name starts as an empty
     * string, so getName gives "" until setName is called.
     */
    public static class Bank  implements Serializable {
        private String id;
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
    }

    /**
     * True only when categories holds the exact string "10-101"; a null list gives false instead
     * of throwing.
     */
    public boolean isOverseasInsurance() {
        if (categories == null) return false;
        return categories.contains("10-101");
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * Returns a full detail-page address, not the stored id: the id sits between a fixed prefix
     * and ".html", so "abc" ends in "detail-abc.html". A null planIdEn is concatenated as the text
     * "null".
     */
    public String getPlanIdEn() {
        return "http://www.insurance-mall.example/mall/detail-" + planIdEn + ".html";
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
        return insComImgUrl;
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

    public String getMaxLimitCopies() {
        return maxLimitCopies;
    }

    /**
     * Returns 0 when StringUtils.isNull reports the text absent, otherwise parses it with
     * Integer.valueOf, so "5" gives 5, while non-numeric text such as "5 copies" throws
     * NumberFormatException.
     */
    public int getMaxLimitCopiesIntValue() {
        if (StringUtils.isNull(maxLimitCopies)) {
            return 0;
        }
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

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getTailType() {
        return tailType;
    }

    public void setTailType(String tailType) {
        this.tailType = tailType;
    }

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

    public String getLargeUrl() {
        return largeUrl;
    }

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

    public String getOutPolicyTimeUnit() {
        return outPolicyTimeUnit;
    }

    public void setOutPolicyTimeUnit(String outPolicyTimeUnit) {
        this.outPolicyTimeUnit = outPolicyTimeUnit;
    }

    public String getFastestActiveTime() {
        return fastestActiveTime;
    }

    public void setFastestActiveTime(String fastestActiveTime) {
        this.fastestActiveTime = fastestActiveTime;
    }

    public ActiveTimeUnit getFastestActiveTimeUnit() {
        return fastestActiveTimeUnit;
    }

    /**
     * The parameter is a string while the field and getter use ActiveTimeUnit; the conversion
     * happens here, once, on every set.
     */
    public void setFastestActiveTimeUnit(String s) {
        this.fastestActiveTimeUnit = ActiveTimeUnit.parse(s);
    }

    public String getPlanFeatures() {
        return planFeatures;
    }

    public void setPlanFeatures(String planFeatures) {
        this.planFeatures = planFeatures;
    }

    /**
     * Returns "" instead of null, so callers can use the text directly.
     */
    public String getPlanReading() {
        if(planReading == null) {
            return "";
        }
        return planReading;
    }

    public void setPlanReading(String planReading) {
        this.planReading = planReading;
    }

    public String getUnderwExamples() {
        return underwExamples;
    }

    public void setUnderwExamples(String underwExamples) {
        this.underwExamples = underwExamples;
    }

    public String getClaimsExamples() {
        return claimsExamples;
    }

    public void setClaimsExamples(String claimsExamples) {
        this.claimsExamples = claimsExamples;
    }

    public String getNoticeToUnderw() {
        return noticeToUnderw;
    }

    public void setNoticeToUnderw(String noticeToUnderw) {
        this.noticeToUnderw = noticeToUnderw;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public ArrayList<String> getScategories() {
        return scategories;
    }

    public void setScategories(ArrayList<String> scategories) {
        this.scategories = scategories;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public ArrayList<Clauses> getClauses() {
        return clauses;
    }

    public void setClauses(ArrayList<Clauses> clauses) {
        this.clauses = clauses;
    }

    public UnderwGender getUnderwGender() {
        return underwGender;
    }

    public void setUnderwGender(UnderwGender underwGender) {
        this.underwGender = underwGender;
    }

    public UnderwAge getUnderwAge() {
        return underwAge;
    }

    public void setUnderwAge(UnderwAge underwAge) {
        this.underwAge = underwAge;
    }

    public ArrayList<Province> getUnderwAreas() {
        return underwAreas;
    }

    /**
     * The city codes passed in are not kept. Only the Province list built by processUnderArea is
     * stored, so getUnderwAreas never returns codes, and null or empty input stores null.
     */
    public void setUnderwAreas(ArrayList<String> underwAreas) {
        this.underwAreas = processUnderArea(underwAreas);
    }

    /**
     * Rebuilds each province that contains at least one listed city code as a new Province with
     * the same code and name and only the matching cities, skipping provinces that have no cities.
     * Example: codes ["c1"], where province P has cities c1 and c2, yield [P with leaves [c1]].
     * Null or empty input gives null, while non-empty input that matches no city gives the whole
     * AreaManager list rather than null.
     */
    private ArrayList<Province> processUnderArea(ArrayList<String> underwAreas) {
        // Fetched before the empty check; once the input is non-empty the loop iterates this list,
        // so it must not be null at that point.
        ArrayList<Province> allProvince = AreaManager.getInstance().getProvinces();
        if (underwAreas == null || underwAreas.size() == 0) {
            return null;
        }
        ArrayList<Province> provinces = new ArrayList<>();
        // Province order in the result follows AreaManager's list, not the order of the input
        // codes.
        for (Province province : allProvince) {
            ArrayList<City> cities = province.getLeaves();
            ArrayList<City> selected = new ArrayList<>();
            if (cities == null || cities.size() == 0) {
                continue;
            }
            for (City city : cities) {
                if (underwAreas.contains(city.getCode())) {
                    selected.add(city);
                }
            }
            if (selected.size() > 0) {
                // A new Province is built instead of trimming the original, so the AreaManager
                // data is left with all of its cities.
                Province dup = new Province();
                dup.setCode(province.getCode());
                dup.setName(province.getName());
                dup.setLeaves(selected);
                provinces.add(dup);
            }
        }
        // An empty result becomes null, so the fallback below tests a single condition.
        if (provinces.size() == 0) {
            provinces = null;
        }
        // Reached with provinces null only when no city matched; the non-empty input then falls
        // back to every province instead of null.
        if (provinces == null && !XYZSdkUtils.isEmpty(underwAreas)) {
            return allProvince;
        }
        return provinces;
    }

    public KeyValues getProtectionPeriod() {
        return protectionPeriod;
    }

    public void setProtectionPeriod(KeyValues protectionPeriod) {
        this.protectionPeriod = protectionPeriod;
    }

    public ArrayList<String> getTourDestinations() {
        return tourDestinations;
    }

    public void setTourDestinations(ArrayList<String> tourDestinations) {
        this.tourDestinations = tourDestinations;
    }

    public String getOccupationalLevel() {
        return occupationalLevel;
    }

    public void setOccupationalLevel(String occupationalLevel) {
        this.occupationalLevel = occupationalLevel;
    }

    public ArrayList<String> getRelationshipToPolicyholders() {
        return relationshipToPolicyholders;
    }

    public void setRelationshipToPolicyholders(ArrayList<String> relationshipToPolicyholders) {
        this.relationshipToPolicyholders = relationshipToPolicyholders;
    }

    public ArrayList<Benefits> getBenefits() {
        return benefits;
    }

    public void setBenefits(ArrayList<Benefits> benefits) {
        this.benefits = benefits;
    }

    public boolean isNotUnderwAreaFlag() {
        return notUnderwAreaFlag;
    }

    public void setNotUnderwAreaFlag(boolean notUnderwAreaFlag) {
        this.notUnderwAreaFlag = notUnderwAreaFlag;
    }

    public boolean isNotUnderwVehiclesFlag() {
        return notUnderwVehiclesFlag;
    }

    public void setNotUnderwVehiclesFlag(boolean notUnderwVehiclesFlag) {
        this.notUnderwVehiclesFlag = notUnderwVehiclesFlag;
    }

    public boolean isInsuredEnNameFlag() {
        return insuredEnNameFlag;
    }

    public void setInsuredEnNameFlag(boolean insuredEnNameFlag) {
        this.insuredEnNameFlag = insuredEnNameFlag;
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

    /**
     * Same conversion as setFastestActiveTimeUnit: the string is parsed into an ActiveTimeUnit
     * before it is stored.
     */
    public void setMaxActiveUnit(String s) {
        this.maxActiveUnit = ActiveTimeUnit.parse(s);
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

    public void setHomeProvince(ArrayList<String> homeProvince) {
        this.homeProvince = homeProvince;
    }


    /**
     * Unlike processUnderArea, this reads province codes and is not called from a setter, so the
     * result is rebuilt on each call. Null or empty homeProvince returns AreaManager's full list.
     * Otherwise each listed province that has cities is copied with all of its cities. If none
     * match, the result is null rather than the full list. Example: ["P"], where P holds c1 and
     * c2, gives [P with leaves [c1, c2]].
     */
    public ArrayList<Province> processHomeProvince() {
        ArrayList<Province> allProvince = AreaManager.getInstance().getProvinces();
        if (homeProvince == null || homeProvince.size() == 0) {
            return allProvince;
        }
        ArrayList<Province> provinces = new ArrayList<>();
        for (Province province : allProvince) {
            ArrayList<City> cities = province.getLeaves();
            ArrayList<City> selected = new ArrayList<>();
            if (cities == null || cities.size() == 0) {
                continue;
            }
            for (City city : cities) {
                // The test depends only on the province code, not on the city, so a listed
                // province keeps every city and any other province keeps none.
                if (homeProvince.contains(province.getCode())) {
                    selected.add(city);
                }
            }
            if (selected.size() > 0) {
                Province dup = new Province();
                dup.setCode(province.getCode());
                dup.setName(province.getName());
                dup.setLeaves(selected);
                provinces.add(dup);
            }
        }
        // No matching province gives null here, not an empty list, so callers must check for null.
        if (provinces.size() == 0) {
            provinces = null;
        }
        return provinces;
    }

    /**
     * 是否需要邮政编码
     *
     * @return
     */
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
     * Caps the buyable head count at 10. Examples: 0 gives 10, 3 gives 3 and 25 gives 10. A
     * negative limit passes through Math.min unchanged, so -1 gives -1.
     */
    public int getMaxAcceptPeopleNum() {
        if (limitPeopleNum == 0) {
            //无限制的话，默认最多10人
            return 10;
        } else {
            return Math.min(limitPeopleNum, 10);
        }

    }

    /**
     * 是否是试用产品
     *
     * @return
     */
    public boolean isTrialPrice() {
        // equalsIgnoreCase returns false for a null argument, so an unset tailType counts as not a
        // trial.
        return "2".equalsIgnoreCase(getTailType());
    }
    
    /**
     * prodCode must not be null, since equals is called on it. Only an exact match with this
     * code gives true.
     */
    public static boolean judgeIsLiCaiXian(String prodCode){
    	return prodCode.equals("11096");
    }


}
