/*
 * Converts an order's plan information into an ordered list of display sections, each a Parent
 * holding a header name, an optional head count and a list of Child rows. The static parse entry
 * builds the plan section, the applicant section, the insured section and, when the first
 * application carries benefits, a benefits section, in that order. Plan, applicant-derived and
 * benefit data are read from the first application only, while the insured section walks every
 * application. Many source fields use a "code:name" form, and only the part after the colon is
 * shown.
 */
package com.prirator.xyzInsurance.model.bean;

import com.prirator.xyzInsurance.model.enums.CardType;
import com.prirator.xyzInsurance.utils.DateUtil;
import com.xyz.sdk.product.bean.plan.City;
import com.xyz.sdk.product.bean.plan.Province;
import com.xyz.sdk.product.bean.plan.Sex;
import com.xyz.sdk.product.manager.AreaManager;
import com.xyz.sdk.utils.XYZSdkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parent类，里面有多个Child
 */
public class Parent {
    /**
     * Rows shown under this section's header, in display order.
     */
    private ArrayList<Child> childList;
    private String           name;                          // 分栏头
    /**
     * Kept as text so an empty string can hide the count; parseInsured sets it only when more than
     * one insured exists.
     */
    private String           number;                        // 分栏中的人数

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public ArrayList<Child> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<Child> childList) {
        this.childList = childList;
    }

    /**
     * Sections are appended in a fixed order, so callers indexing the result rely on plan,
     * applicant and insured occupying the first three slots. The application list must be
     * non-empty, because get(0) is read here and by the helpers.
     */
    public static ArrayList<Parent> parse(Order order, AppPlanInfo planInfo, String insuredType) {
        ArrayList<Parent> parents = new ArrayList<Parent>();
        parents.add(parseScheme(planInfo, order));
        parents.add(parseApplicant(planInfo, order));
        parents.add(parseInsured(planInfo, insuredType, order));
        // The benefits section is optional, so the list holds three or four entries.
        if (!XYZSdkUtils.isEmpty(planInfo.getApplications().get(0).getBenefits())) {
            parents.add(parseBenifit(planInfo));
        }
        return parents;
    }

    /**
     * 解析投保计划对象
     */
    private static Parent parseScheme(AppPlanInfo planInfo, Order order) {
        Application app = planInfo.getApplications().get(0);
        Parent parent = new Parent();
        parent.setName("投保计划");
        parent.setNumber("");
        ArrayList<Child> childList = new ArrayList<Child>();
        // Null or empty start or end time yields the single-trip label; otherwise the span becomes
        // a day or year count.
        String plan_time = parseInsureType(app.getInsureStartTime(), app.getInsureEndTime());// 方案时间
        if (!XYZSdkUtils.isEmpty(plan_time)) {
            childList.add(Child.parse(0, "投保计划", plan_time, ""));
        }
        // Always added, even when the start time is missing, in which case the concatenation just
        // appends the hour suffix to whatever value is returned.
        childList.add(Child.parse(0, "起保时间", app.getInsureStartTime() + "时", ""));// 起保时间
        // 如果 终保时间不为空
        if (!XYZSdkUtils.isEmpty(app.getInsureEndTime())) {
            childList.add(Child.parse(0, "终保时间", app.getInsureEndTime() + "时", ""));// 终保时间
        }
        // formatDestination returns null for an empty destination list, which makes this row
        // disappear.
        String destination = formatDestination(app.getTourDestination());
        if (!XYZSdkUtils.isEmpty(destination)) {
            childList.add(Child.parse(0, "目的地", destination, ""));// 目的地
        }
        childList.add(Child.parse(0, "保单形式", app.getInsuranceType(), ""));// 保单形式

        parent.setChildList(childList);
        return parent;
    }

    /**
     * 单次出行和多次出行
     */
    private static String parseInsureType(String startTime, String endTime) {
        // A missing end time is treated as a single trip rather than a duration.
        if (XYZSdkUtils.isEmpty(startTime) || XYZSdkUtils.isEmpty(endTime)) {
            return "单次出行";
        } else {
            // Both strings are parsed with an hour-precision pattern, so minutes and seconds are
            // not expected in the stored times.
            return parsePlanTime(DateUtil.getDate(startTime, "yyyy-MM-dd HH"),
                    DateUtil.getDate(endTime, "yyyy-MM-dd HH"));
        }
    }

    /**
     * 投保时间解析，不足一年按天数，否则按年数
     */

    private static String parsePlanTime(Date startTime, Date endTime) {
        // Millisecond difference is truncated to whole days, so a 47-hour span counts as 1 day.
        long time = endTime.getTime() - startTime.getTime();
        long days = time / (1000 * 60 * 60 * 24); // 得出相差的天数
        // Example: a span of 200 days gives "200天"; 800 days gives 800 / 365 = 2, so "2年",
        // dropping the remaining 70 days.
        if (days < 365) { // 如果小于 1年，直接写天数即可
            return days + "天";
        } else {
            long year = days / 365; // 得出相差的年数
            return year + "年";
        }
    }

    /**
     * 
     * @param time
     *            主要参数 详细时间
     * @return 返回 2016-06-08 格式的时间
     */
    private static String formatTimeToDate(String time) {
        // Input must carry seconds precision; anything the first pattern cannot parse returns null
        // instead of throwing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            return null;
        }
        // Keeps only the calendar date part, discarding the time of day.
        String dateString = sdf2.format(date);
        return dateString;
    }

    private static String formatDestination(List<String> destinationDTOs) {
        // Parsing into Destination objects happens first, so an empty result here covers both an
        // empty input list and one that yields no destinations.
        ArrayList<Destination> destinations = Destination.parseDestinations(destinationDTOs);
        // 如果目的地数组为空的话，那么直接返回
        if (XYZSdkUtils.isEmpty(destinations)) {
            return null;
        }
        Destination d = null;
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < destinations.size(); i++) {
            d = destinations.get(i);
            str.append(d.getName());
            // A space follows every name, including the last, so the returned text ends with a
            // trailing space.
            str.append(" ");// 每个地区之间用空格间隔
        }

        return str.toString();
    }

    /**
     * 解析投保人
     */
    private static Parent parseApplicant(AppPlanInfo planInfo, Order order) {
        Applicant applicant = planInfo.getApplicant();
        Parent parent = new Parent();
        parent.setName("投保人信息");
        parent.setNumber("");
        ArrayList<Child> childList = new ArrayList<Child>();

        childList.add(Child.parse(0, "姓名", applicant.getName(), ""));
        // CardType.parse maps the stored code to an enum whose description is displayed.
        childList.add(Child.parse(0, "证件类型", CardType.parse(applicant.getCardType())
                .description(), ""));// 证件类型
        childList.add(Child.parse(0, "证件号码", applicant.getCardNo(), ""));// 证件号码
        childList.add(Child.parse(0, "出生日期", applicant.getBirthday(), ""));// 出生日期

        childList.add(Child.parse(0, "性别", Sex.parse(applicant.getGender())
                .description(), ""));// 性别

        // 居住地
        String province = applicant.getProvince();
        String city = applicant.getCity();
        String county = applicant.getCounty();

        // Residence is shown only when both province and city are present; the county is not used
        // for the applicant.
        if (!XYZSdkUtils.isEmpty(province) && !XYZSdkUtils.isEmpty(city)) {

            String[] province_codes = province.split(":");
            // Each value is expected as "code:name", e.g. "A:甲省" and "B:乙市" give "甲省 乙市".
            String[] city_codes = city.split(":");
            // 若长度不为2，则不解析
            if (province_codes.length != 2 || city_codes.length != 2) {

            } else {
                childList.add(Child.parse(0, "居住地", province_codes[1] + " "
                        + city_codes[1], ""));
            }
        }
        // Mobile and email rows are added even when empty, unlike the insured section where
        // contact rows are conditional.
        childList.add(Child.parse(0, "手机", applicant.getMobile(), ""));// 手机号码

        childList.add(Child.parse(0, "邮箱", applicant.getEmail(), ""));
        parent.setChildList(childList);
        return parent;
    }

    /**
     * insuredType "0" means each application holds a list of insureds; any other value means each
     * holds a single insured object. count tracks the total across all applications.
     */
    private static Parent parseInsured(AppPlanInfo planInfo, String insuredType, Order order) {
        ArrayList<Application> applications = planInfo.getApplications();
        Application app;
        Parent parent =  new Parent();
        parent.setName("被保险人信息");
        ArrayList<Child> childList = new ArrayList<Child>();
        int count = 0;
        for (int i = 0; i < applications.size(); i++) {
            app = applications.get(i);
            // 如果是 0 ，被保险人取自数组
            if (("0").equals(insuredType)) {
                // 数组
                List<Insured> insureds = app.getInsureds();
                for (int j = 0; j < insureds.size(); j++) {
                    count++;

                    Insured insured = insureds.get(j);
                    // 如果i或j不为0，说明不是第一个被保险人，先加分隔行
                    if (i != 0 || j != 0) {
                        childList.add(Child.parse(2, "", "", ""));
                    }

                    childList.addAll(getInsuredChilds(app, insured, order));

                }

            } else {
                count++;
                // 对象
                Insured insured = app.getInsured();

                // In single-object mode the separator is keyed only on the application index, one
                // insured per application.
                if (i > 0) {
                    childList.add(Child.parse(2, "", "", ""));
                }
                childList.addAll(getInsuredChilds(app, insured, order));

            }
        }
        // A lone insured shows no count; two or more show the number, e.g. "3".
        parent.setNumber(count <= 1 ? "" : String.valueOf(count));
        parent.setChildList(childList);
        return parent;
    }

    /**
     * 获取被保险人儿子列表
     */
    private static ArrayList<Child> getInsuredChilds(Application application, Insured insured, Order order) {
        ArrayList<Child> childList = new ArrayList<Child>();
        // Relationship is shown only when it splits into exactly two parts; "A:本人" yields "本人",
        // while a value without a colon is skipped.
        String relation = insured.getRelationshipToPolicyholder();
        if (!XYZSdkUtils.isEmpty(relation)) {
            String[] relations = relation.split(":");
            if (relations.length == 2) {
                childList.add(Child.parse(0, "与投保人关系", relations[1], ""));
            }
        }
        childList.add(Child.parse(0, "姓名", insured.getName(), ""));// 姓名
        if (!XYZSdkUtils.isEmpty(insured.getEngName())) {
            childList.add(Child.parse(0, "英文名/拼音", insured.getEngName(), ""));
        }
        childList.add(Child.parse(0, "证件类型", CardType.parse(insured.getCardType())
                .description(), ""));// 证件类型

        childList.add(Child.parse(0, "证件号码", insured.getCardNo(), ""));// 证件号码
        childList.add(Child.parse(0, "出生日期", insured.getBirthday(), ""));// 出生年月
        childList.add(Child.parse(0, "性别", Sex.parse(insured.getGender())
                .description(), ""));// 性别
        // 居住地
        String province = insured.getProvince();
        String city = insured.getCity();
        String county = insured.getCounty();
        if (!XYZSdkUtils.isEmpty(province) && !XYZSdkUtils.isEmpty(city)) {

            String[] province_codes = province.split(":");
            String[] city_codes = city.split(":");
            // 若长度不为2，则不解析
            if (province_codes.length != 2 || city_codes.length != 2) {

            } else {
                // 区县为空或无名称部分
                if (XYZSdkUtils.isEmpty(county) || county.split(":").length < 2) {
                    childList.add(Child.parse(0, "居住地", province_codes[1] + " "
                            + city_codes[1], ""));
                } else {
                    String[] county_codes = county.split(":");
                    // A city part of "县" or "市辖区" is dropped, so "甲省"+"市辖区"+"丙区" shows "甲省 丙区",
                    // while a normal city shows "甲省 乙市 丙区".
                    if (city_codes[1].equals("县") || city_codes[1].equals("市辖区")) {
                        city_codes[1] = "";
                    } else {
                        city_codes[1] = " " + city_codes[1];
                    }
                    childList.add(Child.parse(0, "居住地", province_codes[1] + city_codes[1]
                            + " " + county_codes[1], ""));
                }
            }
        }
        if (!XYZSdkUtils.isEmpty(insured.getMobile())) {
            childList.add(Child.parse(0, "手机", insured.getMobile(), ""));
        }
        if (!XYZSdkUtils.isEmpty(insured.getPhone())) {
            childList.add(Child.parse(0, "电话", insured.getPhone(), ""));
        }
        // Flight number is shown only when both the aircraft info object and its number are
        // present.
        if (!XYZSdkUtils.isEmpty(insured.getAircraftInfo())) {
            String aircrraftNumber = insured.getAircraftInfo().getFlightNo();
            if (!XYZSdkUtils.isEmpty(aircrraftNumber)) {
                childList.add(Child.parse(0, "航班号", aircrraftNumber, ""));
            }
        }
        String occupation = insured.getOccupational();
        if (!XYZSdkUtils.isEmpty(occupation)) {
            String[] occupations = occupation.split(":");
            if (occupations.length == 2) {
                childList.add(Child.parse(0, "职业", occupations[1], ""));
            }
        }
        String property = insured.getHomeType();
        if (!XYZSdkUtils.isEmpty(property)) {
            String[] propertys = property.split(":");
            if (propertys.length == 2) {
                childList.add(Child.parse(0, "房屋类型", propertys[1], ""));
            }
        }

        // Assets location is looked up through the area manager; any exception from the lookups or
        // the name reads is swallowed and the row is simply omitted.
        try {
            Province assetsProvince = AreaManager.getInstance().getProvince(insured.getAssetsProvince());
            City assetsCity = AreaManager.getCity(assetsProvince, insured.getAssetsCity());

            childList.add(Child.parse(0, "财产所在省市", assetsProvince.getName() + " " + assetsCity.getName(), ""));
        } catch (Exception e) {

        }

        String zipCode = insured.getZipCode();
        if (!XYZSdkUtils.isEmpty(zipCode)) {
            childList.add(Child.parse(0, "邮编", zipCode, ""));
        }
        String assets = insured.getAssetsAddress();
        if (!XYZSdkUtils.isEmpty(assets)) {
            childList.add(Child.parse(0, "财产所在地址", assets, ""));
        }

        String otherPerson = insured.getHomeEnsurePersons();
        if (!XYZSdkUtils.isEmpty(otherPerson)) {
            childList.add(Child.parse(0, "其他被保险人", otherPerson, ""));
        }
        // This row pairs the copy count with the application's status text, so status appears once
        // per insured rather than once per section.
        childList.add(Child.parse(1, "购买份数", insured.getBuyCopies() + "份",
                getStatus(application.getStatus())));// 购买份数
        // Status "6" means the application was rejected, and only then is a reject-reason row
        // appended after the copy count.
        if ("6".equals(application.getStatus())) { // 如果订单状态为6 ， 表示已拒保，那么添加 拒保原因 数据
            childList.add(Child.parse(3, "拒保原因", application.getRejectReason(), ""));// 拒保原因
        }
        return childList;
    }

    /**
     * 投保保障内容，每项格式为 编号:保障事项名:详细内容
     */
    private static Parent parseBenifit(AppPlanInfo planInfo) {
        // Benefits come only from the first application, matching the check in parse.
        ArrayList<String> benifits = planInfo.getApplications().get(0).getBenefits();
        Parent parent = new Parent();
        parent.setName("保障利益");
        parent.setNumber("");
        ArrayList<Child> childList = new ArrayList<Child>();

        for (String benifit : benifits) {
            // Each entry splits on ':' and uses index 1 as the label and index 2 as the detail;
            // text after a further colon in the detail is not shown.
            String[] itemDetails = benifit.split(":");
            childList.add(Child.parse(4, itemDetails[1], itemDetails[2], ""));
        }
        parent.setChildList(childList);
        return parent;
    }

    /**
     * Maps status codes 0, 2, 3, 5 and 6 to their labels; null, empty or any other code yields an
     * empty string.
     */
    private static String getStatus(String status) {
        // 如果状态为空
        if (XYZSdkUtils.isEmpty(status)) {
            return "";
        }
        if (status.equals("0")) {
            return "未完成";
        }
        if (status.equals("2")) {
            return "已确认";
        }
        if (status.equals("3")) {
            return "核保中";
        }
        if (status.equals("5")) {
            return "已承保";
        }
        if (status.equals("6")) {
            return "已拒保";
        }
        return "";
    }

}
