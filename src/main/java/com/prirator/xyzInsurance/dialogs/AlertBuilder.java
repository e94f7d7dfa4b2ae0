/*
 * Static helpers that each build a fresh Android dialog, fill in a message or an item list, wire
 * its buttons and show it right away; they share no state and may be called in any order. Callers
 * pass a DialogInterface.OnClickListener that receives the user's choice: for list dialogs,
 * `which` is the index of the tapped item in the array handed to setItems, so callers must map it
 * back in that same order. Negative buttons given a null listener just close the dialog without
 * any callback.
 */
package com.prirator.xyzInsurance.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.model.enums.CardType;
import com.xyz.sdk.product.bean.plan.Sex;

import java.util.ArrayList;

/**
 * Dialog生成器
 *
 */
public class AlertBuilder {

    /**
     * 注销框
     */
    public static void showRevokeDialog(Context mContext, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.dialog_cancel_msg);
        // Only the positive button reaches the caller's listener; cancel closes the dialog
        // silently.
        builder.setPositiveButton(R.string.con, listener);
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * 注销成功
     */
    public static void showRevokeSuccessDialog(Context mContext, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.dialog_cancel_success_msg);
        builder.setPositiveButton(R.string.con, listener);
        // With cancelling disabled, the back key and outside touches cannot close this dialog, so
        // the positive button is the only exit and the caller's listener is the path that
        // continues.
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * 取消订单
     */
    public static void showCancelDialog(final Activity activity, int info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // `info` is passed to setMessage(int), so it must be a string resource ID rather than a
        // plain number.
        builder.setMessage(info);
        builder.setPositiveButton(R.string.con, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        builder.show();
    }

    public static void showWithoutCouponDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.dialog_order_confirm_nocoupon);
        // A null listener makes the button only close the dialog, with no further action.
        builder.setPositiveButton(R.string.con, null);
        builder.show();
    }


    public static void showWithoutActivityDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.dialog_order_confirm_noactivity);
        builder.setPositiveButton(R.string.con, null);
        builder.show();
    }

    public static void selectCardTypeDialog(Activity context, DialogInterface.OnClickListener listener) {
        String[] cardTypes = CardType.getCardTypes();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.card_type_choice);
        // The listener's `which` indexes the array from CardType.getCardTypes, so it depends on
        // that method returning the same order each time.
        builder.setItems(cardTypes, listener);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    public static void selectSexDialog(Activity context, DialogInterface.OnClickListener listener) {
        String[] sexDescriptions = Sex.sexDescriptions();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.sex_type_choice);
        // As with card types, `which` is an index into Sex.sexDescriptions().
        builder.setItems(sexDescriptions, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showBirthdayDialog(Context context, DialogInterface.OnClickListener listener) {
        // Opens on 1 January 1980: DatePickerDialog months are zero-based, so 0 means January. No
        // date-set listener is given, so the chosen date must be read from the dialog itself, for
        // example by casting the DialogInterface passed to `listener` to DatePickerDialog.
        DatePickerDialog dialog = new DatePickerDialog(context, null, 1980, 0, 1);
        // Replaces the positive button so that pressing it calls the caller's listener.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "设置", listener);
        dialog.show();
    }


    /**
     * 选择关系
     */

    public static void showRelationDialog(Context context, ArrayList<String> relations, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_order_insure_relation_title);
        // Copies the list into an array of the same size, so `which` matches list indexes; an
        // empty list shows only the title.
        builder.setItems(relations.toArray(new String[relations.size()]), listener);
        builder.show();
    }

    /**
     * 选择人数
     */
    public static void showNumberDialog(Context context, int count, DialogInterface.OnClickListener listener) {
        // Labels run from 1 to count, so `which` is the chosen number minus one: with count 3 the
        // items are "1", "2", "3", and tapping "2" gives which = 1. A count of 0 gives an empty
        // list, while a negative count throws NegativeArraySizeException.
        String[] strings = new String[count];
        for (int i = 0; i < count; i++) {
            strings[i] = String.valueOf(i + 1);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_order_insure_number_title);
        builder.setItems(strings, listener);
        builder.show();
    }

    /**
     * 投保人信息放弃提示
     */
    public static void showInsureExitDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您确认放弃填写订单吗？");
        builder.setPositiveButton(R.string.con, listener);
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * 被保人信息填写放弃提示
     */
    public static void showInsuredExitDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您所编辑的内容将在返回后失效，确认返回？");
        builder.setPositiveButton(R.string.con, listener);
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * 被保人删除提示
     */
    public static void showDeleteInsuredDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("需要删除该被保人");
        builder.setPositiveButton(R.string.con, listener);
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public static void showUpdateAddressDialog(Context context, DialogInterface.OnClickListener listener, String address) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The address is appended straight to the prompt; a null address would show as the text
        // "null".
        builder.setMessage("被保险人是本人时，被保人和投保人居住地需一致，是否将投保人居住地变更为："+address);
        builder.setPositiveButton("确认修改", listener);
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public static void showAlipayClientDialog(Activity activity, String arg1) {
        // Skips showing when the activity is finishing, so no dialog window is attached to an
        // activity that is being torn down.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.mipmap.infoicon);
            builder.setTitle("提示");
            builder.setMessage(arg1);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }

    public static void showPropertyExitDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.dialog_order_insure_property_exit);
        builder.setPositiveButton(R.string.con, listener);
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

}
