/*
 * Holds the state of one insurance purchase for a plan (the plan's relationships, the chosen
 * scheme, the applicant, the insured people and saved favorites) and turns it into premium-trial
 * and order request objects. The constructors parse the plan's relationships and build or accept a
 * scheme. The (Plan) and (Plan, IFScheme) constructors also work out which trial options to show
 * by sorting the plan's protection periods into groups. Insured-list helpers search, filter and
 * validate people against the plan's gender, age and relationship rules, with ages measured from
 * the scheme's begin date. The request builders read plan, scheme, applicant and insureds, so
 * these must be set before they are called.
 */
package com.prirator.xyzInsurance.model.bean;

import com.prirator.suitcase.business.MyApplication;
import com.prirator.xyzInsurance.model.enums.CardType;
import com.prirator.xyzInsurance.model.enums.IFInsuredAdditionType;
import com.prirator.xyzInsurance.model.enums.PeriodType;
import com.prirator.xyzInsurance.model.enums.PlanTrialOptType;
import com.prirator.xyzInsurance.model.request.InsuredTrialReq;
import com.prirator.xyzInsurance.model.request.OrderAddReq;
import com.prirator.xyzInsurance.model.request.OrderUpdateReq;
import com.prirator.xyzInsurance.model.request.params.InsuredReq;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.xyz.sdk.http.model.request.PlanTrialReq;
import com.xyz.sdk.product.bean.plan.City;
import com.xyz.sdk.product.bean.plan.KeyValues;
import com.xyz.sdk.product.bean.plan.Province;
import com.xyz.sdk.product.bean.plan.UnderwAge;
import com.xyz.sdk.utils.XYZSdkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;

/**
 * Observers registered on an instance are notified only by setApplicant. Serializing an instance
 * also serializes the plan, scheme, applicant and lists it holds, so those must be serializable
 * for it to succeed.
 */
public class IFInsureBusiness extends Observable implements Serializable {

    private static final long serialVersionUID = 1L;

    private Plan plan;

    private InsCom insCom;

    public InsCom getInsCom() {
        return insCom;
    }

    public void setInsCom(InsCom insCom) {
        this.insCom = insCom;
    }

    /**
     * Returns the live list, which only the (Plan) and (Plan, IFScheme) constructors fill. It
     * stays empty after the rebuy constructor.
     */
    public ArrayList<PlanTrialOptType> getPlanTrialOptTypes() {
        return planTrialOptTypes;
    }

    /**
     * 试算选项
     */
    private ArrayList<PlanTrialOptType> planTrialOptTypes = new ArrayList<>();

    private IFApplicant applicant;

    /**
     * Creates an empty list when the field is null, so this getter never returns null. This also
     * holds after setInsureds(null).
     */
    public List<IFInsured> getInsureds() {
        if (insureds == null)
            insureds = new ArrayList<IFInsured>();
        return insureds;
    }

    public void setInsureds(List<IFInsured> insureds) {
        this.insureds = insureds;
    }

    private List<IFInsured> insureds;

    private List<Relation> relations;

    private IFScheme scheme;

    protected ArrayList<FavoriteInsured> favoriteInsureds;

    private boolean isRebuy;

    public IFInsureBusiness(Plan plan) {
        this(plan , null);
    }

    /**
     * The plan must be non-null because its relationships are parsed here. A null scheme is
     * replaced by a fresh IFScheme(plan), and trial options are computed last because they depend
     * on the plan only.
     */
    public IFInsureBusiness(Plan plan ,IFScheme scheme){
        this.plan = plan;
        relations = plan.parseRelationships();
        if (scheme == null){
            this.scheme = new IFScheme(plan);
        }else{
            this.scheme = scheme;
        }
        initPlanTrialOptTypes();
    }

    /**
     * Builds the scheme from the earlier application for a rebuy. If judgeStartTimeIsOver reports
     * that its start time has already passed, a fresh scheme for the plan is used instead. This
     * path does not call initPlanTrialOptTypes.
     */
    public IFInsureBusiness(Plan plan ,boolean rebuy , Application application){
        this.plan = plan;
        relations = plan.parseRelationships();
        this.isRebuy = rebuy;
        this.scheme = new IFScheme(plan, application , rebuy);
        if (this.scheme.judgeStartTimeIsOver()) {
            this.scheme = new IFScheme(plan);
        }
    }

    /**
     * Options are added in a fixed order. Destination is added when the plan has tour
     * destinations, Age when there is more than one underwriting age value, and Scheme unless only
     * a free period exists; StartDate and EndDate are always added. Example: no destinations,
     * three age values and several fixed periods give [Age, Scheme, StartDate, EndDate].
     */
    private void initPlanTrialOptTypes(){
        ArrayList<String> destinations = plan.getTourDestinations();
        UnderwAge underwAge = plan.getUnderwAge();
        if (destinations != null && destinations.size() > 0){
            planTrialOptTypes.add(PlanTrialOptType.Destination);
        }
        if (underwAge != null && underwAge.getValues() != null && underwAge.getValues().size() > 1){
            planTrialOptTypes.add(PlanTrialOptType.Age);
        }
        if (!isOnlyContainedFreePreiod()){
            planTrialOptTypes.add(PlanTrialOptType.Scheme);
        }
        planTrialOptTypes.add(PlanTrialOptType.StartDate);
        planTrialOptTypes.add(PlanTrialOptType.EndDate);
    }

    /**
     * The parsed list puts the merged custom period first, then the freedom periods, then the
     * fixed ones. A size of 2 with a freedom period at index 1 therefore means exactly one
     * distinct freedom period and no fixed periods. With no freedom periods nothing merged is
     * added, so a fixed-only list never returns true.
     */
    private boolean isOnlyContainedFreePreiod(){
        ArrayList<ProtectionPeriod> ps = getParsedScheme();
        if (ps.size() != 2)
            return false;
        if (ps.get(1).getType().equals(PeriodType.PeriodTypeFreedom))
            return true;
        return false;
    }
    private ArrayList<ProtectionPeriod> getParsedScheme(){
        return parseProtectionPlans(plan.getProtectionPeriod());
    }
    /**
     * 给ProtectionScheme分类
     *
     * @param scheme
     * @return
     */
    private static ArrayList<ProtectionPeriod> parseProtectionPlans(KeyValues scheme) {
        // 先放自定义，再从小到大放其他的
        ArrayList<ProtectionPeriod> list = new ArrayList<ProtectionPeriod>();
        if (XYZSdkUtils.isEmpty(scheme))
            return list;
        ArrayList<String> types = scheme.getValues();
        if (XYZSdkUtils.isEmpty(types))
            return list;
        // Duplicate values are dropped here. The set's iteration order is unspecified, so the
        // ordering of the result comes only from the sorts below.
        HashSet<String> itemSet = new HashSet<String>(types);
        ArrayList<ProtectionPeriod> freedomPeriods = new ArrayList<ProtectionPeriod>();
        ArrayList<ProtectionPeriod> fixedPeriods = new ArrayList<ProtectionPeriod>();
        for (String type : itemSet) {
            try {
                // Values that ProtectionPeriod.parse rejects are skipped silently and leave no
                // entry in the result.
                ProtectionPeriod period = ProtectionPeriod.parse(type);
                if (period.getType().equals(PeriodType.PeriodTypeFreedom)) {
                    freedomPeriods.add(period);
                } else {
                    fixedPeriods.add(period);
                }
            } catch (Exception e) {
                // 不认识的类型, 暂时不做处理
            }
        }

        try {
            // The merged custom period is inserted in front of the freedom periods. When there are
            // none, mergeAutoTime throws and no freedom entries are added at all.
            freedomPeriods.add(0, mergeAutoTime(freedomPeriods));
            list.addAll(freedomPeriods);
        } catch (Exception e) {
            // 合并自定义时间异常
        }

        try {
            // Fixed periods are sorted ascending by ProtectionPeriod's natural ordering. If the
            // sort throws, the fixed periods are left out of the result.
            Collections.sort(fixedPeriods);
            list.addAll(fixedPeriods);
        } catch (Exception ex) {

        }
        return list;
    }


    /**
     * 合并自定义时间
     *
     * @param planTimes
     * @throws Exception
     */
    private static ProtectionPeriod mergeAutoTime(ArrayList<ProtectionPeriod> planTimes) throws Exception {
        if (XYZSdkUtils.isEmpty(planTimes))
            throw new Exception("MergeAutoTime:PlanTimes is null.");

        // Sorts the caller's list in place, so the freedom periods also appear sorted in the
        // parsed result. The first-period unit and to-value are taken from the smallest entry
        // after this sort.
        Collections.sort(planTimes);
        ProtectionPeriod tmpMin = planTimes.get(0);
        ProtectionPeriod tmpMax = planTimes.get(0);

        ProtectionPeriod customPlanTime = new ProtectionPeriod();
        customPlanTime.setFirestPeriodUnit(tmpMin.getUnit());
        customPlanTime.setFirestPeriodToValue(tmpMin.getToValue());
        // Scans for the smallest and largest entries using lessThan and moreThan. Example: freedom
        // periods of 1–5 days and 10–30 days give a custom period from 1 to 30 days, in the unit
        // of the largest entry, with a first-period to-value of 5.
        for (int i = 0; i < planTimes.size(); i++) {
            if (planTimes.get(i).lessThan(tmpMin))
                tmpMin = planTimes.get(i);
            if (planTimes.get(i).moreThan(tmpMax))
                tmpMax = planTimes.get(i);
        }
        customPlanTime.setFromValue(tmpMin.getFromValue());
        customPlanTime.setToValue(tmpMax.getToValue());
        customPlanTime.setUnit(tmpMax.getUnit());
        customPlanTime.setType(PeriodType.PeriodTypeFreedom);
        customPlanTime.setCustom(true);
        return customPlanTime;
    }

    /**
     * Discards any choices made on the current scheme. It reinitialises the scheme from Plan's own
     * parsed scheme, not from this class's private parsing.
     */
    public void resetSchemeModel(){
        scheme = new IFScheme(plan);
        scheme.parseProtectionPeriod(plan.getParsedScheme());
    }

    /**
     * Plain holder for a code and an address. The address defaults to an empty string when the
     * no-argument constructor is used.
     */
    public static class ContactInfo implements Serializable {
        public String code;
        public String address = "";

        public ContactInfo() {

        }

        public ContactInfo(String code, String contactInfo) {
            this.address = contactInfo;
            this.code = code;
        }
    }

    /**
     * Starts true. Once dismissPassPort clears it, passPortEnable returns false for this instance
     * even for overseas plans.
     */
    private boolean passPortFlag = true;

    public void dismissPassPort(){
        passPortFlag = false;
    }
    public boolean passPortEnable(){
        return passPortFlag && plan.isOverseasInsurance();
    }

    /**
     * True when TrialAge.parseAge yields more than one age choice for the plan's underwriting
     * ages.
     */
    public boolean showTrialAgeOptions(){
        return TrialAge.parseAge(plan.getUnderwAge()).size() > 1;
    }


    public List<Relation> getRelations() {
        return relations;
    }

    public void setRelations(List<Relation> relations) {
        this.relations = relations;
    }


    public Plan getPlan() {
        return plan;
    }

    public boolean isRebuy() {
        return isRebuy;
    }

    public IFScheme getScheme() {
        return scheme;
    }

    public void setScheme(IFScheme scheme) {
        this.scheme = scheme;
    }




    public IFApplicant getApplicant() {
        return applicant;
    }


    public void setApplicant(IFApplicant applicant) {
        this.applicant = applicant;
        // Observable only delivers to observers after setChanged, and it clears that flag
        // afterwards. Each call therefore notifies once, passing a null argument.
        setChanged();
        notifyObservers();
    }


    /**
     * 清除不符合计划要求的被保人
     */
    private void clearUnqualifiedInsures(){

        // 筛选出不合法的
        List<IFInsured> unqualifiedInsureds = new ArrayList<IFInsured>();

        // Unqualified insureds are collected first and removed afterwards in one removeAll call.
        // Removing them inside the for-each loop would raise ConcurrentModificationException. An
        // insured is removed when the plan's underwriting gender rejects their sex or their age at
        // the scheme begin date is out of range.
        for (IFInsured insured : insureds) {

            if (!insured.canFillSex(plan.getUnderwGender())
                    || !isValidateAge(insured)) {
                unqualifiedInsureds.add(insured);
            }
        }

        insureds.removeAll(unqualifiedInsureds);
    }

    private IFInsured findInsured( CardType cardType,
                                  String cardNo) {

        if (getInsureds() == null || cardNo == null)// 参数合法性
            return null;

        // Returns the first insured with an equal card type and a card number that matches
        // case-insensitively. cardType is dereferenced, so it must be non-null.
        for (IFInsured insured : getInsureds()) {
            if (cardType.equals(insured.getCardType())
                    && cardNo.equalsIgnoreCase(insured.getCardNo())) {
                return insured;// 查到了
            }
        }

        return null;
    }

    public ArrayList<FavoriteInsured> getFavoriteInsureds() {
        return favoriteInsureds;
    }

    public void setFavoriteInsureds(ArrayList<FavoriteInsured> favoriteInsureds) {
        this.favoriteInsureds = favoriteInsureds;
    }
    public boolean isFavoriteInsuredEmpty(){
        return XYZUtils.isEmpty(favoriteInsureds);
    }

    public void updateApplicant(IFApplicant applicant) {


        // Returns without effect when no applicant has been set yet. The stored applicant is not
        // replaced here; setApplicant does that.
        if (this.applicant == null) {
            return;
        }
        if (!applicant.getSex().equals(this.applicant.getSex())) {
            // 性别发生变化
        }
    }

    private void removeInsuredWithApplicant(IFApplicant applicant) {
        // 如果切换后的投保人存在于被保人列表中，则删除
        if (getInsureds() == null) {
            return;
        }
        List<IFInsured> insureds = getInsureds();
        // Insureds marked as self are never removed here. After the first match is removed, the
        // loop breaks, because continuing a for-each over a list that has just been changed would
        // throw ConcurrentModificationException.
        for (IFInsured insured : insureds) {
            if (insured.isSelf()) {
                continue;
            }
            if (insured.equals(applicant)) {
                insureds.remove(insured);
                break;
            }
        }
    }

    public void processRelationshipToPolicyholderForApplicantChangeGender() {

        // Clears the relation of the first insured whose relation is spouse and stops there, so at
        // most one relation is reset.
        for (IFInsured insured : insureds) {
            if (insured.getRelation() != null && insured.getRelation().isSpouse()) {
                insured.setRelation(null);
                break;
            }
        }
    }

    public boolean isExistInInsuredListWithInsured(IFInsured ifInsured) {

        // Matches by isSamePerson, whereas hasInsured matches by equals.
        for (IFInsured insured : getInsureds()) {
            if (insured.isSamePerson(ifInsured)) {
                return true;

            }
        }
        return false;
    }


    public boolean relationshipOnlyContainSelfRT() {
        // Entries have the form code:label. The result is true only for a single entry whose label
        // after the colon is 本人 (self), for example an entry ending in ":本人".
        List<String> rs = plan.getRelationshipToPolicyholders();
        if (rs.size() > 1) {
            return false;
        } else {
            if (rs.get(0).split(":")[1].equals("本人")) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean relationshipContainSelfRT(List<Relation> relations) {

        if (relations == null)
            return false;
        for (int i = 0; i < relations.size(); i++) {
            if (relations.get(i).isSelf()) {
                return true;
            }
        }

        return false;
    }

    public ArrayList<String> makeRelationshipsWithInsured(IFInsured currentInsured) {


        // Starts from the plan's relationship labels, then scans the current insureds to see
        // whether a spouse and a self insured already exist.
        ArrayList<String> parsedRelationshipsDesc = getPlan().parseRelationshipsDesc();
        boolean flag = false; // 是否已经有本人存在
        boolean hasSpouse = false;// 是否存在配偶
        for (IFInsured insured : this.insureds) {

            if (insured.isSpouse()) {
                hasSpouse = true;
            }
            if (insured.isSelf()) {
                flag = true;
            }
        }
        IFApplicant applicant = getApplicant();
        // 本人 (self) is removed when the insured being edited has a different card number or card
        // type from the applicant, or when a new insured is being added and a self insured already
        // exists. The applicant must be set when currentInsured is non-null.
        if (currentInsured != null
                && !(currentInsured.getCardNo().equals(applicant.getCardNo()) && currentInsured
                        .getCardType().equals(applicant.getCardType()))) {

            parsedRelationshipsDesc.remove("本人");
        } else if (currentInsured == null && flag) {
            parsedRelationshipsDesc.remove("本人");
        }
        // 配偶 (spouse) is removed when a spouse is already listed, unless the insured being edited
        // is that spouse. Example: when a new insured is added to a list holding self and spouse,
        // both labels are removed.
        if (hasSpouse && (currentInsured == null || !currentInsured.isSpouse())) {
            parsedRelationshipsDesc.remove("配偶");
        }
        return parsedRelationshipsDesc;
    }

    public boolean containAdditionType(IFInsuredAdditionType type) {
        return plan.getInsuredAdditionalTypes().contains(type);
    }

    /**
     * Checks the plan's own option lists, not the planTrialOptTypes computed in this class.
     */
    public boolean containTrialOptType(PlanTrialOptType type) {
        return plan.getTrialOptTypes().contains(type);
    }

    public boolean containSchemeOptType(PlanTrialOptType type) {
        return plan.getSchemeOptTypes().contains(type);
    }

    /**
     * 多被保人试算请求
     */
    public InsuredTrialReq getInsuredTrailRequest() throws Exception{

        InsuredTrialReq req = new InsuredTrialReq();
        req.setPlanId(plan.getPlanId());
        // Each insured's trial entry receives its list index, so reordering insureds changes the
        // indexes sent. The start and end times come from the scheme.
        for (int i = 0; i < insureds.size(); i++) {
            req.addInsuredTrial(insureds.get(i).getTrialRequest(i));
        }
        req.setStartTime(scheme.getBeginDateStringValue());
        req.setEndTime(scheme.getEndDateStringValue());

        return req;
    }

    public boolean hasReachedMaxCountOfInsureds(){
        return hasReachedMaxCountOfInsureds(getInsureds().size());
    }

    public boolean hasReachedMaxCountOfInsureds(int count){
        // The limit is inclusive. Example: with a plan maximum of 5, a count of 5 returns true, so
        // no more insureds may be added.
        return count >= plan.getMaxAcceptPeopleNum() ;
    }

    public boolean hasInsured(IFInsured insured){
        for (IFInsured item : getInsureds()){
            if (insured.equals(item))
                return true;
        }
        return false;
    }
    public boolean insuredsContainSpouse() {
        for (IFInsured insured : getInsureds()) {
            if (insured.isSpouse()) {
                return true;
            }
        }
        return false;
    }

    public void validateInsuredItems() throws Exception{
        // Validation stops at the first failing insured. Each insured is checked against the plan,
        // then their age at the scheme begin date is checked against the plan's trial ages, and
        // the exception message carries the underwriting age description. The scheme is validated
        // only after all insureds pass.
        for (IFInsured insured : getInsureds()){
            insured.validateInsured(plan);
            if (!IFInsured.isValidateAge(insured.getBirthdayDate(),
                    getPlan().getTrialAges(),scheme.getBeginDate())){
                throw new Exception("被保人年龄不在承保范围之内："+getPlan().getUnderwAge().getDescription());
            }
        }
        scheme.validateScheme(this);
    }

    private boolean isValidateAge(IFInsured insured){
        if (insured == null)
            return false;
        // A null insured counts as invalid. The age rule is the same one that validateInsuredItems
        // applies.
        return IFInsured.isValidateAge(insured.getBirthdayDate(), getPlan().getTrialAges(),scheme.getBeginDate());
    }

    public boolean checkSelfRTPInsuredAddress(){

        // Only the first insured is checked, so at least one insured and an applicant must exist.
        // If that insured is self, their province and city codes must equal the applicant's for
        // the result to be true.
        IFInsured e = getInsureds().get(0);
        if (e.isSelf()){
            Province applicantProvince = getApplicant().getProvince();
            City applicantCity = getApplicant().getCity();
            getApplicant().getCounty();
            if (!applicantProvince.getCode().equals(e.getProvince().getCode()) ||
                !applicantCity.getCode().equals(e.getCity().getCode())){
                return false;
            }
        }
        return true;
    }

    public boolean containsFavoriteInsured(IFInsured insured){
        if (XYZUtils.isEmpty(favoriteInsureds))
            return false;
        for (FavoriteInsured item : favoriteInsureds){
            String cardType = item.getInsured().getCardType();
            String cardNo = item.getInsured().getCardNo();
            // A favorite matches when its card type string equals the insured's card type code()
            // and its card number matches exactly, case-sensitively, unlike findInsured.
            if (cardType.equals(insured.getCardType().code()) && cardNo.equals(insured.getCardNo())){
                return true;
            }
        }
        return false;
    }

    public String getSameInsuredId(IFInsured insured){
        if (XYZUtils.isEmpty(favoriteInsureds))
            return "";
        // Uses the same matching rule as containsFavoriteInsured and returns the favorite's id, or
        // an empty string when there are no favorites or no match.
        for (FavoriteInsured item : favoriteInsureds){
            String cardType = item.getInsured().getCardType();
            String cardNo = item.getInsured().getCardNo();
            if (cardType.equals(insured.getCardType().code()) && cardNo.equals(insured.getCardNo())){
                return item.getFavoriteInsuredId();
            }
        }
        return "";
    }

    /**
     * 计划的保费试算请求
     * @return
     * @throws Exception
     */
    public PlanTrialReq getPlanTrialRequest() throws Exception{
     // The checks run in order: plan, trial age, begin date, end date. The first missing value
     // throws an Exception with no message. Gender is always sent as "1", and the birthday comes
     // from the scheme's trial age.
     PlanTrialReq planTrialReq = new PlanTrialReq();
        if(XYZUtils.isEmpty(plan)){
            throw new Exception();
        }else {
            planTrialReq.setPlanId(plan.getPlanId());
        }
        planTrialReq.setGender("1");
        if(XYZUtils.isEmpty(scheme.getTrialAge())){
            throw new Exception();
        }else {
            planTrialReq.setBirthday(scheme.getTrialAge().getBirthday());
        }
        if(XYZUtils.isEmpty(scheme.getBeginDate())){
            throw new Exception();
        }else {
            planTrialReq.setPeriodStart(scheme.getBeginDateStringValue());
        }
        if(XYZUtils.isEmpty(scheme.getEndDate())){
            throw new Exception();
        }else {
            planTrialReq.setPeriodEnd(scheme.getEndDateStringValue());
        }
        return planTrialReq;
    }


    public OrderAddReq getOrderAddRequest(){
        ArrayList<InsuredReq> list = new ArrayList<InsuredReq>();
        for(IFInsured e : getInsureds()){
            list.add(e.getRequest(plan));
        }
        OrderAddReq req = new OrderAddReq();
        // The user id is set only when MyApplication has a current user. The login id is always
        // empty, the applicant must already be set, and insured requests follow list order.
        if (MyApplication.getInstance().getCurrUser() != null) {
            req.setUserId(MyApplication.getInstance().getCurrUser().getUserId());
        }
        req.setLoginId("");
        req.setPlanId(plan.getPlanId());
        req.setSchemeReq(scheme.getSchemeRequest());
        req.setApplicantReq(applicant.getApplicantRequest());
        req.setInsuredList(list);

        return req;
    }

    public OrderUpdateReq getOrderUpdateRequest(String orderId){
        ArrayList<InsuredReq> list = new ArrayList<InsuredReq>();
        for(IFInsured e : getInsureds()){
            list.add(e.getRequest(plan));
        }
        // Builds the same content as getOrderAddRequest but carries the given order id and sets no
        // user id.
        OrderUpdateReq req = new OrderUpdateReq();
        req.setLoginId("");
        req.setPlanId(plan.getPlanId());
        req.setOrderId(orderId);
        req.setSchemeReq(scheme.getSchemeRequest());
        req.setApplicantReq(applicant.getApplicantRequest());
        req.setInsuredList(list);

        return req;
    }
}
