/*
 * Styles text in two parts around its first dot, such as "23.5": a big text appearance covers "23"
 * and a small one covers "5".
 */
package com.prirator.suitcase.common.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

public class TextUtil {
    /**
     * These static fields are replaced on every call and hold only the latest result.
     */
    public static SpannableString string;
    private static TextAppearanceSpan bigSpan;
    private static TextAppearanceSpan smallSpan;

    /**
     * @param text       以 "." 分为前后两部分的文字
     * @param bigResId   "." 之前部分的文字样式资源
     * @param smallResId "." 之后部分的文字样式资源
     * @return 设置好样式的文字
     */
    public static Spannable getString(Context context, String text, int bigResId, int smallResId) {


        string = new SpannableString(text);
        bigSpan = new TextAppearanceSpan(context, bigResId);
        smallSpan = new TextAppearanceSpan(context, smallResId);
        // The dot itself gets no span. The text must contain a dot, since indexOf returns -1
        // otherwise and setSpan rejects that end.
        string.setSpan(bigSpan, 0, text.indexOf("."), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(smallSpan, text.indexOf(".") + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }
}
