/*
 * Produces the trial price and the trial option rows for an insurance order, and re-prices
 * whenever an option or the scheme's trial age changes. initViewByPlan reports the plan's discount
 * price at once and subscribes to the scheme for TrialAge updates. It then fires a first trial
 * request and builds one ProductTrialItemView per option type. Each price, whether initial or from
 * a trial response, is formatted into a styled SpannableString and passed to the
 * OnReturnTrialResult listener; the layout does not display it itself. The listener must be set
 * before initViewByPlan, or the first prices are dropped.
 */
package com.prirator.xyzInsurance.views.orderInsure;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.manager.encodeParam.XYZEncodeParamsImpl;
import com.prirator.xyzInsurance.model.bean.IFInsureBusiness;
import com.prirator.xyzInsurance.model.bean.IFScheme;
import com.prirator.xyzInsurance.model.bean.Plan;
import com.prirator.xyzInsurance.model.bean.TrialAge;
import com.prirator.xyzInsurance.model.enums.PlanTrialOptType;
import com.prirator.xyzInsurance.model.request.PlanTrialReq;
import com.xyz.sdk.http.model.reponse.PlanTrialResp;
import com.prirator.xyzInsurance.utils.ViewUtils;
import com.prirator.xyzInsurance.views.productDetail.ProductTrialItemView;
import com.xyz.sdk.http.XYZHttp;

import java.util.List;

public class OrderInsureTrialLayout extends LinearLayout
{
    /**
     * Receives every formatted price; while it is null, prices are discarded.
     */
    private OnReturnTrialResult onReturnTrialResult;

    public void setOnReturnTrialResult(OnReturnTrialResult onReturnTrialResult)
    {
        this.onReturnTrialResult = onReturnTrialResult;
    }

    public OrderInsureTrialLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void initViewByPlan(IFInsureBusiness business)
    {
        // Either branch reports the plan's discount price before any trial response arrives.
        if (!business.getPlan().getTailType().equals("1"))
        {
            showPrice(business.getPlan().getDiscountPrice());
        }
        else
        {
            showPrice(business.getPlan().getDiscountPrice());
        }
        IFScheme scheme = business.getScheme();
        if (scheme != null)
        {
            // Each call of initViewByPlan registers one more observer on the scheme; an observer
            // re-requests a price only for TrialAge notifications.
            scheme.addObserver((o, arg) -> {
                if (arg instanceof TrialAge)
                {
                    requestTrial(business);
                }
            });
        }
        // Sent before the rows are rebuilt, using the scheme's current trial age and period dates.
        requestTrial(business);
        this.removeAllViews();
        List<PlanTrialOptType> planTrialOptTypes = business.getPlanTrialOptTypes();
        for (PlanTrialOptType type : planTrialOptTypes)
        {
            ProductTrialItemView child = new ProductTrialItemView(getContext(), type, business);
            child.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // A change in any one row refreshes all rows and requests a new price.
            child.setOnNotifyChange(() -> onNotifyChange(business));
            this.addView(child);
        }
        // Hides the divider under the last option row, which requires the option list to be
        // non-empty.
        getChildAt(getChildCount() - 1).findViewById(R.id.line).setVisibility(View.GONE);
    }

    /**
     * Redraws every row's content, not just the changed one, then re-prices with the current
     * scheme.
     */
    private void onNotifyChange(IFInsureBusiness business)
    {
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            ProductTrialItemView child = (ProductTrialItemView) getChildAt(i);
            child.initClickItemContent();
        }
        requestTrial(business);
    }

    /**
     * Skips the call when getPlanTrialRequest returns null. On success, the response's discount
     * price goes through the same formatting and listener as the initial price.
     */
    private void requestTrial(IFInsureBusiness business)
    {
        PlanTrialReq request = getPlanTrialRequest(business);
        if (request == null)
        {
            return ;
        }
        request.setOnPrivateEncodeParamsInterface(new XYZEncodeParamsImpl());
        XYZHttp.get(request).transformation(PlanTrialResp.class).sucess(data->showPrice(data.getDiscountPrice()));
    }

    /**
     * Any exception while reading the plan, scheme, trial age or dates, such as a null scheme, is
     * caught and turns into null, which requestTrial treats as no request. Gender is always sent
     * as "1", and the birthday comes from the scheme's trial age, not from the insured.
     */
    public PlanTrialReq getPlanTrialRequest(IFInsureBusiness business)
    {
        PlanTrialReq data = null;
        try
        {
            Plan plan = business.getPlan();
            IFScheme scheme = business.getScheme();
            data = new PlanTrialReq();
            data.setPlanId(plan.getPlanId());
            data.setGender("1");
            data.setBirthday(scheme.getTrialAge().getBirthday());
            data.setPeriodStart(scheme.getBeginDateStringValue());
            data.setPeriodEnd(scheme.getEndDateStringValue());
         }
        catch (Exception ex)
        {
            data = null;
        }

        return data;
    }

    /**
     * Worked example: "128.50" becomes "¥128.50 " (length 8). "¥" gets 18sp, "128" gets 30sp up to
     * the dot at index 4, and ".50" gets 18sp over indices 4 to 6. The trailing space gets 14sp
     * and grey, and indices 0 to 6 are orange. For "99起" no space is added and there is no dot, so
     * "¥" gets 18sp, "99" keeps the default size, and "起" gets 14sp and grey.
     */
    public static SpannableString getTrialFormatPrice(String price, Context context)
    {
        String text = "¥" + price;
        if (!text.contains("起"))
        {
            text += " ";
        }
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 18F)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (text.contains("."))
        {
            ss.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 30F)), 1, text.indexOf("."),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 18F)),
                text.indexOf("."),
                text.length() - 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ss.setSpan(new AbsoluteSizeSpan(ViewUtils.sp2px(context, 14F)),
            text.length() - 1,
            text.length(),
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e94709")),
            0,
            text.length() - 1,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
            text.length() - 1,
            text.length(),
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Formats and forwards the price only when a listener is set.
     */
    private void showPrice(String price)
    {
        if(this.onReturnTrialResult!=null)
        {
            this.onReturnTrialResult.onReturn(getTrialFormatPrice(price, getContext()));
        }
    }
    /**
     * Implemented by the host to place the formatted price. It is called once for the initial plan
     * price and once for each successful trial response.
     */
    public interface OnReturnTrialResult
    {
        void onReturn(SpannableString result);
    }
}
