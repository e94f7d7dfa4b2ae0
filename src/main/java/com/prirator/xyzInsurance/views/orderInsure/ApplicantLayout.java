/*
 * Builds an applicant form as a vertical list of item rows, one per ApplicantItemType, and writes
 * each row's edits back into the IFApplicant it was given. initViewByApplicant stores the
 * applicant, derives the rows from its current values and adds an ApplicantInsuredItemLayout for
 * each. It routes each row's value callback to onValueChange. compute asks every row to publish
 * its result and returns the same applicant object, with isRefresh off meanwhile so those
 * callbacks skip the visibility refresh. Birthday and sex visibility is kept as a flag on the
 * shared enum constants and follows the card type.
 */
package com.prirator.xyzInsurance.views.orderInsure;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.model.bean.IFApplicant;
import com.prirator.xyzInsurance.model.enums.ApplicantItemType;
import com.prirator.xyzInsurance.model.enums.CardType;
import com.prirator.xyzInsurance.utils.ViewUtils;
import com.xyz.sdk.product.bean.plan.City;
import com.xyz.sdk.product.bean.plan.Province;
import com.xyz.sdk.product.bean.plan.Sex;

import java.util.ArrayList;
import java.util.List;

public class ApplicantLayout extends LinearLayout
{

    /**
     * The applicant that every row edit is written into; set by initViewByApplicant and returned
     * as-is by compute, so callers get back the object they passed in.
     */
    private IFApplicant applicant;
    /**
     * True except while compute runs; when false, onValueChange still stores the value but skips
     * recomputing item visibility.
     */
    private boolean isRefresh = true;

    public ApplicantLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Adds rows without clearing earlier children, so calling it twice appends a second set of
     * eight rows. It must run before compute or any row callback, since both read the applicant
     * field.
     */
    public void initViewByApplicant(IFApplicant applicant)
    {
        this.applicant = applicant;
        List<ApplicantItemType> types = parseDefaultApplicantItems(applicant);
        // Sets birthday and sex visibility before any row is constructed, so the flags already
        // match the current card type when the rows are built.
        toChangeApplicantItemType();
        for (final ApplicantItemType type : types)
        {
            ApplicantInsuredItemLayout child = new ApplicantInsuredItemLayout(getContext(), type);
            // Each lambda captures its own type, so one shared handler can tell which applicant
            // field the new value belongs to.
            child.setOnValueChange(v->onValueChange(type,v));
            this.addView(child);
            // Email and address rows lose their bottom divider: email gets the grey spacer below
            // instead, and address is always the last row.
            if (type == ApplicantItemType.EMAIL || type == ApplicantItemType.ADDRESS)
            {
                child.findViewById(R.id.line).setVisibility(View.GONE);
            }
            // A full-width 20dp grey spacer goes inside the email row's
            // ll_contair container, below its content.
            if (type == ApplicantItemType.EMAIL)
            {
                LinearLayout layout = (LinearLayout) child.findViewById(R.id.ll_contair);
                View spacer = new View(getContext());
                spacer.setBackgroundColor(Color.parseColor("#EEEEEE"));
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 20F));
                layout.addView(spacer, params);
            }

        }
    }


    /**
     * Hides birthday and sex when the card type is ID and shows them otherwise, including when no
     * card type is set. The flag lives on the enum constants themselves, so it is shared by every
     * user of ApplicantItemType in the process.
     */
    private void toChangeApplicantItemType()
    {
        if (applicant.getCardType() == CardType.ID)
        {
            ApplicantItemType.BIRTHDAY.setIsShow(false);
            ApplicantItemType.SEX.setIsShow(false);
        }
        else
        {
            ApplicantItemType.BIRTHDAY.setIsShow(true);
            ApplicantItemType.SEX.setIsShow(true);
        }
    }

    /**
     * Casts the value to the field's type, so a row must send a String, CardType, Sex, Province or
     * City matching its type, or a ClassCastException follows.
     */
    private void onValueChange(ApplicantItemType type, Object value)
    {
        switch (type)
        {
            case NAME:
                applicant.setName((String) value);
                break;
            case PHONE:
                applicant.setMobile((String) value);
                break;
            case EMAIL:
                applicant.setEmail((String) value);
                break;
            case CARD_TYPE:
                applicant.setCardType((CardType) value);
                break;
            case CARDNO:
                applicant.setCardNo((String) value);
                break;
            case BIRTHDAY:
                applicant.setBirthday((String) value);
                break;
            case SEX:
                applicant.setSex((Sex) value);
                break;
            case ADDRESS:
                // The address row reports province and city as separate values; a value of any
                // other type is ignored.
                if (value instanceof Province)
                {
                    applicant.setProvince((Province) value);
                }
                else if (value instanceof City)
                {
                    applicant.setCity((City) value);
                }
                break;
        }
        // A card type change is stored first and only then flips birthday and sex visibility
        // through toChangeApplicantItemType.
        if (isRefresh)
        {
            toChangeApplicantItemType();
            parseDefaultApplicantItems(applicant);
        }

    }

    /**
     * Calls onComputeResult on each row in order, which can push values back through
     * onValueChange; isRefresh is off meanwhile, so those pushes only store data. Each child is
     * cast, so only ApplicantInsuredItemLayout rows may be added. If a child slot is null, the
     * flag is restored and null is returned.
     */
    public IFApplicant compute()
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
        return applicant;
    }

    /**
     * Always yields the same eight types in display order: name, phone, email, card type, card
     * number, birthday, sex, address. A null card type is passed as an empty description rather
     * than dereferenced.
     */
    private static List<ApplicantItemType> parseDefaultApplicantItems(IFApplicant applicant)
    {
        List<ApplicantItemType> list = new ArrayList<>();
        list.add(ApplicantItemType.parse(ApplicantItemType.NAME, applicant.getName()));
        list.add(ApplicantItemType.parse(ApplicantItemType.PHONE, applicant.getMobile()));
        list.add(ApplicantItemType.parse(ApplicantItemType.EMAIL, applicant.getEmail()));
        list.add(ApplicantItemType.parse(ApplicantItemType.CARD_TYPE, applicant.getCardType() == null ? "" : applicant.getCardType().description()));
        list.add(ApplicantItemType.parse(ApplicantItemType.CARDNO, applicant.getCardNo()));
        list.add(ApplicantItemType.parse(ApplicantItemType.BIRTHDAY, applicant.getBirthday()));
        list.add(ApplicantItemType.parse(ApplicantItemType.SEX, applicant.getSexDes()));
        list.add(ApplicantItemType.parse(ApplicantItemType.ADDRESS, applicant.getAddress()));
        return list;
    }

}
