/*
 * Builds the insured-person form for an IFInsureBusiness, always editing the first insured in its
 * list and writing each row's edit back into that insured. The row set is not fixed: it depends on
 * the plan's additional fields, flight-number flag and occupational level, and initViewByBusiness
 * rebuilds it from scratch. While rows are being added, addCompute is false, so their callbacks
 * are dropped. Afterwards onValueChange updates the insured and, for a birthday, the scheme's
 * trial age. compute flushes every row the same way as the applicant form and hands back the
 * business object. Row visibility is stored on the InsuredItemType constants and depends on the
 * card type and isSelf.
 */
package com.prirator.xyzInsurance.views.orderInsure;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.model.bean.IFInsureBusiness;
import com.prirator.xyzInsurance.model.bean.IFInsured;
import com.prirator.xyzInsurance.model.bean.OccupationalLevel;
import com.prirator.xyzInsurance.model.bean.TrialAge;
import com.prirator.xyzInsurance.model.enums.CardType;
import com.prirator.xyzInsurance.model.enums.IFInsuredAdditionType;
import com.prirator.xyzInsurance.model.enums.InsuredItemType;
import com.prirator.xyzInsurance.utils.ViewUtils;
import com.xyz.sdk.product.bean.plan.City;
import com.xyz.sdk.product.bean.plan.Province;
import com.xyz.sdk.product.bean.plan.Sex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InsuredLayout extends LinearLayout
{

    /**
     * Source of the insured and plan data; every method here reads business.getInsureds().get(0),
     * so the list must hold at least one insured.
     */
    private IFInsureBusiness business;
    /**
     * Cleared only while compute runs, so that row callbacks do not recompute visibility.
     */
    private boolean isRefresh = true;
    /**
     * False from the start of initViewByBusiness until all rows are added.
     */
    private boolean addCompute;

    public InsuredLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void initViewByBusiness(IFInsureBusiness business)
    {
        this.business = business;
        this.addCompute=false;
        // Clears the previous rows so a repeat call rebuilds the form instead of appending to it.
        removeAllViews();
        List<InsuredItemType> types = parseDefaultInsuredItems(business);
        toChangeInsuredItemType();
        for (final InsuredItemType type : types)
        {
            ApplicantInsuredItemLayout child = new ApplicantInsuredItemLayout(getContext(), type);
            // Rows here also receive the business, unlike the rows of the applicant form.
            child.setBusiness(business);
            child.setOnValueChange(v->onValueChange(type,v));
            this.addView(child);
            if (type == InsuredItemType.EMAIL || type == InsuredItemType.ADDRESS)
            {
                child.findViewById(R.id.line).setVisibility(View.GONE);
            }
            if (type == InsuredItemType.EMAIL)
            {
                LinearLayout layout = (LinearLayout) child.findViewById(R.id.ll_contair);
                View spacer = new View(getContext());
                spacer.setBackgroundColor(Color.parseColor("#EEEEEE"));
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 20F));
                layout.addView(spacer, params);
            }

        }
        // Only from this point can row callbacks write into the insured.
        this.addCompute=true;
    }

    /**
     * When isSelf is true, only English name, address, flight and job stay visible among the rows
     * this business uses; otherwise every listed row is shown. It changes only the enum flags, not
     * the existing rows. Types not in the current row list keep their previous flag.
     */
    public void setViewChangeByInsuredState()
    {
        IFInsured insured = business.getInsureds().get(0);
        List<InsuredItemType> types = parseDefaultInsuredItems(business);

        for (InsuredItemType type : types)
        {
            if (insured.isSelf())
            {
                type.setIsShow(isSpecialInsuredItemType(type));
                continue;
            }
            type.setIsShow(true);
        }

    }

    private boolean isSpecialInsuredItemType(InsuredItemType type)
    {
        List<InsuredItemType> insuredItemTypes = Arrays.asList(InsuredItemType.EnglishName,
            InsuredItemType.ADDRESS,
            InsuredItemType.FLIGHT, InsuredItemType.JOB);
        return insuredItemTypes.contains(type);
    }


    /**
     * Hides birthday and sex for an ID card or when isSelf is true, and shows them otherwise. It
     * runs before the rows are built and after each edit made outside compute.
     */
    private void toChangeInsuredItemType()
    {

        IFInsured insured = business.getInsureds().get(0);
        if (insured.getCardType() == CardType.ID || insured.isSelf())
        {
            InsuredItemType.BIRTHDAY.setIsShow(false);
            InsuredItemType.SEX.setIsShow(false);
        }
        else
        {
            InsuredItemType.BIRTHDAY.setIsShow(true);
            InsuredItemType.SEX.setIsShow(true);
        }
    }

    private void onValueChange(InsuredItemType type, Object value)
    {
        // Ignores callbacks until initViewByBusiness has finished adding rows.
        if(!addCompute)
        {
            return;
        }
        IFInsured insured = business.getInsureds().get(0);
        switch (type)
        {
            case EnglishName:
                insured.setEngName((String) value);
                break;
            case InsureName:
                insured.setName((String) value);
                break;
            case PHONE:
                insured.setMobile((String) value);
                break;
            case CARD_TYPE:
                insured.setCardType((CardType) value);
                break;
            case CARDNO:
                insured.setCardNo((String) value);
                break;
            case BIRTHDAY:
                insured.setBirthday((String) value);
                // A new birthday also replaces the scheme's trial age. OrderInsureTrialLayout
                // observes the scheme and re-requests a price when it is notified with a TrialAge.
                business.getScheme().setTrialAge(TrialAge.parse(insured.getBirthday()));
                break;
            case SEX:
                insured.setSex((Sex) value);
                break;
            case ADDRESS:
                if (value instanceof Province)
                {
                    insured.setProvince((Province) value);
                }
                else if (value instanceof City)
                {
                    insured.setCity((City) value);
                }
                break;
            // Flight and job values can only arrive from rows that parseDefaultInsuredItems added
            // for this plan.
            case FLIGHT:
                insured.setFlightNo((String) value);
                break;
            case JOB:
                insured.setJob((OccupationalLevel) value);
                break;
        }
        // Runs after the insured is updated, so a card type change to or from ID, or a change of
        // isSelf, takes effect on the flags at once.
        if (isRefresh)
        {
            toChangeInsuredItemType();
            parseDefaultInsuredItems(business);
        }

    }

    /**
     * Same flush as the applicant form: each row's onComputeResult may fire onValueChange, which
     * stores the value but skips the visibility refresh while isRefresh is false. The null return
     * path restores isRefresh before leaving.
     */
    public IFInsureBusiness compute()
    {
        isRefresh = false;
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            ApplicantInsuredItemLayout child = (ApplicantInsuredItemLayout) this.getChildAt(i);
            if (child == null)
            {
                isRefresh = true;
                return null;
            }
            child.onComputeResult();
        }
        isRefresh = true;
        return business;
    }

    /**
     * The order is name, then the optional English name, domicile address, flight number and job,
     * then card type, card number, birthday, sex and phone. For example, a plan with the flight
     * flag set, occupational level "-1" and no additional types gives seven rows: name, flight,
     * card type, card number, birthday, sex, phone.
     */
    private static List<InsuredItemType> parseDefaultInsuredItems(IFInsureBusiness business)
    {
        IFInsured insured = business.getInsureds().get(0);
        List<InsuredItemType> list = new ArrayList<>();
        list.add(InsuredItemType.parse(InsuredItemType.InsureName, insured.getName()));
        if (business.containAdditionType(IFInsuredAdditionType.EngName))
        {
            list.add(InsuredItemType.parse(InsuredItemType.EnglishName, insured.getEngName()));
        }
        if (business.containAdditionType(IFInsuredAdditionType.Domicile))
        {
            list.add(InsuredItemType.parse(InsuredItemType.ADDRESS, insured.getAddress()));
        }
        if (business.getPlan().isFlightNoFlag())
        {
            list.add(InsuredItemType.parse(InsuredItemType.FLIGHT, insured.getFlightNo()));
        }
        // The job row is left out only when the level equals "-1"; null or any other value adds
        // it, with an empty value when no job is set.
        if (!"-1".equals(business.getPlan().getOccupationalLevel()))
        {
            list.add(InsuredItemType.parse(InsuredItemType.JOB, insured.getJob() == null ? "" : insured.getJob().getName()));
        }
        list.add(InsuredItemType.parse(InsuredItemType.CARD_TYPE, insured.getCardType() == null ? "" : insured
            .getCardType()
            .description()));
        list.add(InsuredItemType.parse(InsuredItemType.CARDNO, insured.getCardNo()));
        list.add(InsuredItemType.parse(InsuredItemType.BIRTHDAY, insured.getBirthday()));
        list.add(InsuredItemType.parse(InsuredItemType.SEX, insured.getSexDes()));
        list.add(InsuredItemType.parse(InsuredItemType.PHONE, insured.getMobile()));
        return list;
    }

}
