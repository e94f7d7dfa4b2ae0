/*
 * A single form row on the order-insure screen that shows one applicant or insured field, driven
 * by the enum constant passed to the constructor. The row's label, hint or text, stored content,
 * visibility, and whether a dialog picks the value all come from that constant. Selectable rows
 * show a TextView and open a picker when tapped; the others show an EditText. Results go out
 * through OnValueChange as plain objects. The row also registers a listener on the constant so it
 * redraws when the constant changes, and it unregisters and resets the constant when detached.
 */
package com.prirator.xyzInsurance.views.orderInsure;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.baseandroid.view.base.BaseViewLayout;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.dialogs.AlertBuilder;
import com.prirator.xyzInsurance.dialogs.AreaSelectDialog;
import com.prirator.xyzInsurance.dialogs.JobListDialog;
import com.prirator.xyzInsurance.dialogs.WheelTimePickerDialog;
import com.prirator.xyzInsurance.interfaces.OnChangeListener;
import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.prirator.xyzInsurance.model.bean.IFInsureBusiness;
import com.prirator.xyzInsurance.model.enums.ApplicantItemType;
import com.prirator.xyzInsurance.model.enums.CardType;
import com.prirator.xyzInsurance.model.enums.InsuredItemType;
import com.prirator.xyzInsurance.utils.DateUtil;
import com.xyz.sdk.product.bean.plan.City;
import com.xyz.sdk.product.bean.plan.Province;
import com.xyz.sdk.product.bean.plan.Sex;
import com.xyz.sdk.utils.StringUtils;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.Date;

@BaseAnnotation.setContentView(R.layout.view_applicant_item)
public class ApplicantInsuredItemLayout extends BaseViewLayout<BaseActivity> {

    private TextView tv_tag;
    private EditText et_content;
    private final Context context;
    /**
     * Each constructor sets exactly one of atype or itype. The accessors below use atype when it
     * is non-null and fall back to itype otherwise.
     */
    private ApplicantItemType atype;
    private InsuredItemType itype;
    private TextView tv_content;
    /**
     * May be null. In that case onValueChange discards every value.
     */
    private OnValueChange onValueChangeLis;
    /**
     * Only JOB rows read this field, and job() dereferences it, so setBusiness must be called
     * before a JOB row is tapped.
     */
    private IFInsureBusiness business;

    public void setOnValueChange(OnValueChange onValueChangeLis) {
        this.onValueChangeLis = onValueChangeLis;
    }

    public ApplicantInsuredItemLayout(Context context, ApplicantItemType type) {
        super(context);
        this.context = context;
        this.atype = type;
        onFinishInflate();
    }

    public ApplicantInsuredItemLayout(Context context, InsuredItemType type) {
        super(context);
        this.context = context;
        this.itype = type;
        onFinishInflate();
    }

    private String getLdes() {
        return atype != null ? atype.getLdes() : itype.getLdes();
    }

    private boolean isCanSelect() {
        return atype != null ? atype.isCanSelect() : itype.isCanSelect();
    }

    private String getRdes() {
        return atype != null ? atype.getRdes() : itype.getRdes();
    }

    private String getContent() {
        return atype != null ? atype.getContent() : itype.getContent();
    }

    private boolean isShow() {
        return atype != null ? atype.isShow() : itype.isShow();
    }

    private void setOnChangeLis(OnChangeListener lis) {
        if (atype != null) {
            atype.setOnChangeLis(lis);
        } else {
            itype.setOnChangeLis(lis);
        }
    }


    @Override
    protected void initViews(ViewGroup rootView) {
        tv_tag = (TextView) fv(R.id.tv_applicant_tag);
        et_content = (EditText) fv(R.id.et_applicant_content);
        // The row reports its current text both when it gains focus and when it loses focus.
        et_content.setOnFocusChangeListener((v, hasFocus) -> editFourceChange(v, hasFocus));
        tv_content = (TextView) fv(R.id.tv_applicant_content);
        tv_tag.setText(getLdes());
        initViewDatas();
        // Only phone rows switch to a phone keyboard. Every other editable row keeps the input
        // type set by the layout.
        if((atype != null && atype == ApplicantItemType.PHONE) || (itype != null && itype == InsuredItemType.PHONE)) {
            et_content.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    final void editFourceChange(View view, boolean hasFocus) {
        if(view instanceof EditText) {
            onValueChange(((EditText)view).getText().toString());
        }
    }


    /**
     * This also runs from lis whenever the enum constant signals a change, so it sets both
     * widgets' visibility each time. Non-empty stored content overwrites the description text.
     * Empty content leaves whatever text et_content already held.
     */
    private void initViewDatas() {

        boolean canSelect = isCanSelect();

        if(canSelect) {
            tv_content.setVisibility(View.VISIBLE);
            et_content.setVisibility(View.GONE);
            tv_content.setText(getRdes());
        } else {
            et_content.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.GONE);
            et_content.setHint(getRdes());
        }

        if(!StringUtils.isNull(getContent())) {
            tv_content.setText(getContent());
            et_content.setText(getContent());
        }

        // The whole row disappears when the constant says it is not shown.
        setVisibility(isShow() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        // The click target is the whole row, not just the content view.
        rootView.setOnClickListener(v -> onClick(v));
        // Paired with removeOnChangeLis in onDetachedFromWindow so the constant does not keep
        // calling a detached row.
        setOnChangeLis(lis);
    }


    @Override
    protected void initDatas(Bundle savedInstanceState) {
    }

    /**
     * Lets the owner collect typed values without waiting for a focus change. Hidden rows report
     * nothing here, and selectable rows report only when their dialog returns.
     */
    public void onComputeResult() {
        if(isShow() && !isCanSelect()) {
            onValueChange(et_content.getText().toString());
        }
    }


    /**
     * JOB is handled only for insured rows. Any other selectable type just clears focus.
     */
    final void onClick(View view) {

        if(!isCanSelect()) {
            return;
        }

        if(itype != null) {
            switch (itype) {
                case CARD_TYPE:
                    cardType();
                    break;
                case BIRTHDAY:
                    birthday();
                    break;
                case SEX:
                    showSexSelectorDialog();
                    break;
                case ADDRESS:
                    address();
                    break;
                case JOB:
                    job();
                    break;
            }
        }

        if(atype != null) {
            switch (atype) {
                case CARD_TYPE:
                    cardType();
                    break;
                case BIRTHDAY:
                    birthday();
                    break;
                case SEX:
                    showSexSelectorDialog();
                    break;
                case ADDRESS:
                    address();
                    break;
            }
        }

        // Clearing focus makes a focused EditText in another row fire its focus listener, which
        // reports its text before the dialog takes over.
        clearFources();
    }

    private void clearFources() {
        View focusView = this.mActivity.getCurrentFocus();
        if(focusView != null) {
            focusView.clearFocus();
        }
    }

    private void onValueChange(Object value) {
        if(onValueChangeLis != null) {
            onValueChangeLis.onChange(value);
        }
    }

    //证件类型的选择
    private void cardType() {
        // The dialog gives a list position, and CardType.parse turns it into the value that is
        // sent out.
        AlertBuilder.selectCardTypeDialog(mActivity, (dialog, pos) -> {
            final CardType cardType = CardType.parse(pos);
            onValueChange(cardType);
        });
    }

    //生日的选择
    private void birthday() {
        final String cur = getContent();
        // This becomes the default date shown and, for applicant rows, the upper limit.
        final Calendar instance = Calendar.getInstance();
        //18年前的今天
        instance.set(instance.get(Calendar.YEAR) - 18, instance.get(Calendar.MONTH),
                instance.get(Calendar.DAY_OF_MONTH));
        Calendar calendar = null;
        if (cur != null && cur.length() > 0) {//不为空
            calendar = Calendar.getInstance();
            // Content is expected as year-month-day. For example, "1990-05-20" gives 1990, 5 - 1 =
            // 4 (Calendar months start at zero) and 20. Content in any other shape throws here.
            String[] dd = cur.split("-");
            calendar.set(Integer.valueOf(dd[0]), Integer.valueOf(dd[1]) - 1, Integer.valueOf(dd[2]));
        }
        // The picker opens on the stored birthday if there is one, otherwise on the date 18 years
        // ago.
        final WheelTimePickerDialog timeDailog = new WheelTimePickerDialog(mActivity, false, false);
        //设置当前显示的日期
        timeDailog.setCurrenTime(calendar == null ? instance.getTime() : calendar.getTime());
        timeDailog.setOnSelectedComputeLis((year, month, day, hour, minute) -> {
            // The wheel arguments are ignored. The value sent is the dialog's own selected time,
            // formatted as yyyy-MM-dd.
            onValueChange(DateUtil.dateToDateString(timeDailog.getTime(), "yyyy-MM-dd"));
        });
        timeDailog.setMinDate("1920-01-01");
        // Applicant rows cap the date at today minus 18 years, so an applicant cannot be younger
        // than 18. Insured rows cap it at today.
        timeDailog.setMaxDate(DateUtil.dateToDateString(atype == null ? new Date() : instance.getTime(), "yyyy-MM-dd"));
        timeDailog.show();
        StatusBarManager.getInstences().initStatusBarWhiteFontBlack(timeDailog.getWindow());
    }

    //省市的选择
    private void address() {
        // The selection comes back as a Message to AreaCallBackHandler instead of through a direct
        // callback.
        new AreaSelectDialog(mActivity, new AreaCallBackHandler(this), "选择省市", false).show();
    }

    //性别
    private void showSexSelectorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("请选择性别");
        // The position maps to the array order: 0 is the first entry, sent as FEMALE, and any
        // other position sends MALE.
        builder.setItems(new String[]{"女", "男"}, (dialog, which) -> {
            onValueChange(which == 0 ? Sex.FEMALE : Sex.MALE);
        });
        builder.show();
    }

    /**
     * A static class holding only a SoftReference, so a pending dialog does not hold the layout
     * strongly. If the layout has been collected, the result is dropped.
     */
    private static class AreaCallBackHandler extends Handler {

        private SoftReference<ApplicantInsuredItemLayout> softLayout;

        public AreaCallBackHandler(ApplicantInsuredItemLayout layout) {
            softLayout = new SoftReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            if (softLayout.get() == null) {
                return;
            }

            Bundle bundle = msg.getData();
            Province province = (Province) bundle.getSerializable("province");
            City city = (City) bundle.getSerializable("city");

            // Province and city arrive as two separate onChange calls, province first. The
            // listener has to tell them apart by type, and a missing bundle key produces null.
            softLayout.get().onValueChange(province);
            softLayout.get().onValueChange(city);
        }
    }

    public void setBusiness(IFInsureBusiness business) {
        this.business = business;
    }

    private void job() {
        JobListDialog dialog = new JobListDialog(mActivity);
        dialog.setPlan(business.getPlan());
        dialog.setInsureBusiness(business);
        dialog.setCallBack(jobCallBack);
        dialog.show();
    }

    /**
     * Stored in a field so the same instance can be both added and removed on the enum constant.
     */
    private OnChangeListener lis = () -> initViewDatas();

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        // Enum constants are single instances, so reset clears state shared with any other row
        // built from the same constant.
        if(itype != null) {
            itype.removeOnChangeLis(lis);
            itype.reset();
        }
        if(atype != null) {
            atype.removeOnChangeLis(lis);
            atype.reset();
        }
    }

    /**
     * The value is a String, CardType, Sex, Province, City, or whatever the job dialog puts in
     * msg.obj.
     */
    public interface OnValueChange {
        void onChange(Object value);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the layout, and
     * msg.obj is forwarded unchanged.
     */
    private Handler jobCallBack = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onValueChange(msg.obj);
        }
    };

}
