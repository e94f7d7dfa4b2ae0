/*
 * Shows an insurance order entry screen, then creates or updates an order and opens the submit
 * page. On start it reads a plan id and a business object from the intent and fetches the plan
 * from the web. It then builds a working business from the fetched plan and the passed scheme. The
 * insured starts with the "本人" relation, and the applicant arrives from cache or through
 * receiveApplicantInfo. When the insured is self, the insured is rebuilt from the applicant's
 * data. The fields business, insured, applicant and order are shared by the callbacks, and
 * business stays null until the plan request succeeds.
 */
package com.prirator.xyzInsurance.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.xyzInsurance.dialogs.AlertBuilder;
import com.prirator.baseandroid.manager.ACache;
import com.prirator.xyzInsurance.manager.encodeParam.TestEncodeParamsImpl;
import com.prirator.xyzInsurance.manager.encodeParam.XYZEncodeParamsImpl;
import com.prirator.xyzInsurance.manager.picasso.PicassoProxy;
import com.prirator.xyzInsurance.model.bean.IFApplicant;
import com.prirator.xyzInsurance.model.bean.IFInsureBusiness;
import com.prirator.xyzInsurance.model.bean.IFInsured;
import com.prirator.xyzInsurance.model.bean.Order;
import com.prirator.xyzInsurance.model.bean.Plan;
import com.prirator.xyzInsurance.model.bean.Relation;
import com.prirator.xyzInsurance.model.bean.TrialAge;
import com.prirator.xyzInsurance.model.request.OrderAddReq;
import com.prirator.xyzInsurance.model.request.OrderCancelReq;
import com.prirator.xyzInsurance.model.request.OrderUpdateReq;
import com.prirator.xyzInsurance.model.request.PlanGetReq;
import com.prirator.xyzInsurance.model.response.OrderAddResp;
import com.prirator.xyzInsurance.model.response.OrderUpdateResp;
import com.prirator.xyzInsurance.model.response.PlanGetResp;
import com.prirator.xyzInsurance.utils.ToastUtil;
import com.prirator.xyzInsurance.views.orderInsure.InsuredLayout;
import com.prirator.xyzInsurance.views.orderInsure.OrderInsureTrialLayout;
import com.xyz.sdk.http.XYZHttp;
import com.xyz.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

//--投保页面
@BaseAnnotation.setContentView(R.layout.ac_order_insure)
public class OrderInsureActivity extends InsuranceBaseActivity {
    private TextView tv_maket_price;//市场价

    private InsuredLayout view_insured;
    private OrderInsureTrialLayout view_trial;
    private String planId;
    // 从上个页面传递过来的投保业务
    private IFInsureBusiness cacheBusiness;
    // 具体的投保的业务
    private IFInsureBusiness business;

    // 当前投保人
    private IFApplicant applicant;
    // 当前被保人
    private IFInsured insured;
    /**
     * The plan returned by the web request, later passed to the submit page.
     */
    private Plan plan;

    // 两次被保人关系的比较 相同则不进行后面的操作
    private String preRelations;
    // 订单
    private Order order;

    @Override
    protected void initViews(ViewGroup v) {
        view_trial = (OrderInsureTrialLayout) fv(R.id.view_pinsure_trialview);
        view_insured = (InsuredLayout) fv(R.id.view_insure_layout);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        planId = getIntent().getStringExtra("planId");
        cacheBusiness = (IFInsureBusiness) getIntent().getSerializableExtra("business");
        // The working business is only built in the success callback, so screen content appears
        // after this request returns.
        requestProductDetaticFromWeb(planId);
    }

    /**
     * 通过webAPP获取产品详情
     */
    private void requestProductDetaticFromWeb(String planId) {
        PlanGetReq req = new PlanGetReq();
        req.setOnPrivateEncodeParamsInterface(new XYZEncodeParamsImpl());
        req.setPlanId(planId + "");
        showProgressDialog();
        // Success hands the plan to resultByRequestWebSucess, and the complete callback is where
        // the progress dialog is dismissed.
        XYZHttp.get(req).transformation(PlanGetResp.class).sucess((resp) -> {
            resultByRequestWebSucess(resp.getPlan());
        }).complete(() -> {
            dismissProgressDialog();
        });
    }

    /**
     * 通过webAPP获取产品成功
     */
    private void resultByRequestWebSucess(Plan plan) {
        this.plan = plan;
        // The discount price is taken from the plan passed in the intent, so cacheBusiness and its
        // plan must be present when this runs.
        plan.setDiscountPrice(cacheBusiness.getPlan().getDiscountPrice());
        // The fetched plan is paired with the scheme chosen on the previous page.
        business = new IFInsureBusiness(plan, cacheBusiness.getScheme());
        initPagerViewByPlanData(plan);
    }

    private void initPagerViewByPlanData(Plan plan) {
        fv(R.id.tv_product_detail_info_productName, TextView.class).setText(plan.getName());
        PicassoProxy.loadImgToView(mActivity, plan.getLargeUrl(), fv(R.id.iv_product_detail_info_productImg, ImageView.class));
        PicassoProxy.loadImgToView(mActivity, plan.getInsComImgUrl(), fv(R.id.iv_product_detail_info_insComImg, ImageView.class));

        // The default is a single insured whose relation is looked up by the name "本人" among the
        // business relations.
        insured = new IFInsured();//设置默认的被保人
        insured.setRelation(Relation.getRelation(business.getRelations(), "本人"));
        business.setInsureds(Arrays.asList(new IFInsured[]{insured}));

        // A previously saved applicant is read under the key "IFApplicant", and its birthday
        // becomes the trial age before the trial view is initialised.
        IFApplicant cacheApplicant = (IFApplicant) ACache.get(this).getAsObject("IFApplicant");
        if (cacheApplicant != null) {
            business.getScheme().setTrialAge(TrialAge.parse(cacheApplicant.getBirthday()));//设置试算年龄
        }

        view_insured.initViewByBusiness(business);
        view_insured.setViewChangeByInsuredState();
        view_trial.initViewByPlan(business);
        // receiveApplicantInfo reads business and insured, so it can only run after both are
        // assigned above.
        if (cacheApplicant != null) {//最后设置这个代表是否是缓存值,设置完后会全部更新视图
            receiveApplicantInfo(cacheApplicant);
        }
    }

    @Override
    protected void initListener() {
        // The trial layout reports a price string, which is shown directly in tv_insure_price.
        view_trial.setOnReturnTrialResult((price) -> {
            fv(R.id.tv_insure_price, TextView.class).setText(price);
        });
    }

    //进入投保人页面
    @BaseAnnotation.isClickMethod(R.id.btn_turn_to_applicanted)
    public void turnToApplicant(View v) {
        // No result is read back here; applicant data reaches this page only through
        // receiveApplicantInfo.
        Intent intent = new Intent(this, ApplicantActivity.class);
        startActivity(intent);
    }

    //接受投保人信息
    @BaseAnnotation.isEventBusMethod
    public void receiveApplicantInfo(IFApplicant applicant) {
        this.applicant = applicant;
        // A null applicant clears the shown name to the prompt "请填写" and is also stored as null in
        // the business.
        String str = applicant == null ? "请填写" : applicant.getName();
        fv(R.id.tv_applicant_info, TextView.class).setText(str);
        business.setApplicant(applicant);

        // Only a self insured mirrors the applicant, so any other relation keeps its own entered
        // data when the applicant changes.
        if (insured.isSelf() && applicant != null) {//正常的切换被保人逻辑 投保人的希望和被保人的投保人关系一一对应
            business.setInsureds(Arrays.asList(new IFInsured[]{createNewIFInsured()}));
        }
    }

    //被保人关系,以及数据
    @BaseAnnotation.isClickMethod(R.id.rl_insure_relation)
    public void selectRelations(View v) {
        // The relation names are built by the business; the dialog index maps back into this same
        // list.
        final ArrayList<String> list = business.makeRelationshipsWithInsured(null);
        AlertBuilder.showRelationDialog(this, list, (DialogInterface dialog, int which) -> {
            String selected = list.get(which);
            // Picking the same relation twice returns early and keeps the entered insured data.
            // For example, choosing "配偶" and then "配偶" again changes nothing, while choosing "本人"
            // next rebuilds the insured.
            if (preRelations == null || !preRelations.equals(selected)) {
                preRelations = selected;
            } else {
                return;
            }
            fv(R.id.tv_selected_relation, TextView.class).setText(selected);

            // The relation is updated before the branch below, which then decides from the updated
            // insured.
            insured.setRelation(Relation.getRelation(business.getRelations(), selected));//设置关系
            if (insured.isSelf() && applicant != null) {//正常的切换被保人逻辑
                business.setInsureds(Arrays.asList(new IFInsured[]{createNewIFInsured()}));
            } else {
                // Any non-self relation, or self with no applicant yet, gets a blank insured that
                // keeps only the chosen relation.
                business.setInsureds(Arrays.asList(new IFInsured[]{createNewNullDataIFInsured()}));//创建新被保人,代表不和投保人是一对一关系
            }
            // The insureds list was replaced, so the layout is re-initialised from the business
            // and then refreshed for the insured state.
            view_insured.initViewByBusiness(business);
            view_insured.setViewChangeByInsuredState();
        });
    }

    //创建默认的被保人 信息和投保人相同
    private IFInsured createNewIFInsured() {
        // The relation is read from the old insured before the field is replaced by an insured
        // built from the applicant.
        insured = new IFInsured(this.applicant, insured.getRelation());
        return insured;
    }

    // 创建空数据的被保人,沿用当前被保人的关系
    private IFInsured createNewNullDataIFInsured() {
        IFInsured newInsured = new IFInsured();
        newInsured.setRelation(insured.getRelation());
        // The field now points to the new insured, so later relation choices change this object.
        insured = newInsured;
        return insured;
    }

    //确定提交订单
    @BaseAnnotation.isClickMethod(R.id.btn_order_submit)
    public void onConfirm(View v) {
        // Nothing is sent unless the applicant is set and the insured items pass validation.
        if (!checkCanConfirm()) {
            return;
        }
        // order is set only when an add or update succeeds, so null means no order exists yet on
        // the server side for this page.
        if (order == null) {
            orderAdd();
        } else {//有订单信息,那就说明之前已经请求过一次新增订单接口了
            orderUpdate();
        }
    }

    // 点击确定的时候如果完成所有的输入,则将投保页面的投保数据提交到下个页面,等待用户最后确定下单
    private boolean checkCanConfirm() {
        // Validation runs on the business returned by the insured layout. The applicant check
        // comes first, and the exception message from validateInsuredItems becomes the toast text.
        IFInsureBusiness business = view_insured.compute();
        if (applicant == null) {
            ToastUtil.showToast("请填写投保人信息");
            return false;
        } else {
            try {
                business.validateInsuredItems();
                return true;
            } catch (Exception e) {
                ToastUtil.showToast(e.getMessage());
                return false;
            }
        }
    }

    //订单新增
    private void orderAdd() {
        // The request is built from the field business, which holds the applicant and insureds set
        // by the handlers above.
        OrderAddReq orderAddRequest = business.getOrderAddRequest();
        orderAddRequest.setOnPrivateEncodeParamsInterface(new TestEncodeParamsImpl());
        showProgressDialog();
        XYZHttp.get(orderAddRequest)
                .transformation(OrderAddResp.class)
                .sucess((orderAddResp) -> {
                    // Storing the order sends the next confirm down the update path.
                    order = orderAddResp.getOrder();
                    turnToOrderSubmitActivity(order.getOrderId());
                }).failure((failResp) -> {
            // Only the first entry of the failure response is read, and its message is shown
            // unless StringUtils.isNull reports it empty.
            String errorMassage = failResp.getResponse().get(0).getErrorMassage();
            if (!StringUtils.isNull(errorMassage)) {
                ToastUtil.showToast(errorMassage);
            }
        }).complete(() -> {
            dismissProgressDialog();
        });
    }

    //订单修改
    private void orderUpdate() {
        showProgressDialog();
        OrderUpdateReq orderUpdateRequest = business.getOrderUpdateRequest(order.getOrderId());
        orderUpdateRequest.setOnPrivateEncodeParamsInterface(new TestEncodeParamsImpl());
        XYZHttp.get(orderUpdateRequest)
                .transformation(OrderUpdateResp.class)
                .sucess((orderUpdateResp) -> {
                    if (orderUpdateResp.getOrder() == null) {//代表订单id不存在
                        // The stale order is cancelled and a fresh add follows; a successful add
                        // then overwrites order with the new one.
                        orderCancel();
                        orderAdd();
                    } else {
                        order = orderUpdateResp.getOrder();
                        turnToOrderSubmitActivity(order.getOrderId());
                    }
                }).complete(() -> {
            dismissProgressDialog();
        });
    }

    //订单取消
    private void orderCancel() {
        OrderCancelReq orderCancelReq = new OrderCancelReq();
        // The user id is attached only when a current user exists.
        if (MyApplication.getInstance().getCurrUser() != null) {
            orderCancelReq.setUserId(MyApplication.getInstance().getCurrUser().getUserId());
        }
        orderCancelReq.setOnPrivateEncodeParamsInterface(new TestEncodeParamsImpl());
        orderCancelReq.setOrderId(order.getOrderId());
        // No success or failure handler is attached, so the result of the cancel is not read.
        XYZHttp.get(orderCancelReq);
    }

    private void turnToOrderSubmitActivity(String orderId) {
        Intent intent = new Intent(this, SubmitOrderActivity.class);
        intent.putExtra("orderId", orderId);
        // putExtra accepts the plan only because Plan is Serializable or Parcelable; the receiving
        // page gets it under "plan".
        intent.putExtra("plan", this.plan);
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Closing the page always asks first. The real finish only runs in the dialog callback, so
        // finish() itself never closes the activity. An existing order gets a cancel request sent
        // before leaving.
        AlertBuilder.showInsureExitDialog(this, (dialog, which) -> {
            if (order != null) {
                orderCancel();
            }
            // Calling finish() here would show the exit dialog again, so the qualified super call
            // reaches the inherited finish.
            OrderInsureActivity.super.finish();
        });
    }
}
