package com.calmeria.employee.uitls;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

/**
 * 价格格式化
 */
public class PriceFormatUtils {

    /**
     * 获取大号价格字体
     *
     * @param price
     * @return
     */
    public static SpannableString getBigPriceValue(String price) {
        return getBigPriceValue(price, 50);
    }

    /**
     * 获取大号价格字体
     *
     * @param price
     * @param size
     * @return
     */
    @NonNull
    public static SpannableString getBigPriceValue(String price, int size) {
        price = "￥" + price;
        int rBIndex = price.length();
        if (price.indexOf(".") != -1) {
            rBIndex = price.indexOf(".");
        }

        // No size span is applied, so the result is the "￥"-prefixed text whatever size is passed.
        SpannableString ssb = new SpannableString(price);
        return ssb;
    }


    //格式化价格
    public static SpannableString formatPrice(Context context, String showPrice) {
        return formatPrice("", "", context, showPrice, 60);
    }


    public static SpannableString formatPrice(String prefix, String subfix, Context context, String showPrice) {
        return formatPrice(prefix, subfix, context, showPrice, 60);
    }

    /**
     * @param prefix    前字符  例如我的 佣金
     * @param subfix    后字符  例如 我的余额 预计
     * @param context
     * @param showPrice 显示的价格，区间价格用"-"连接
     * @param pxSize    整数部分的字号
     * @return
     */
    @NonNull
    public static SpannableString formatPrice(String prefix, String subfix, Context context, String showPrice, int pxSize) {
        // Example: prefix "预计", price "12.5-20", empty suffix gives "预计¥12.5-20"; firstLength 3
        // skips the prefix and the currency sign.
        String shopPrice = prefix + "¥" + showPrice + subfix;
        SpannableString builder = new SpannableString(shopPrice);
        int firstLength = prefix.length() + 1;

        // Splitting the whole string puts prefix and low price in split[0] and high price plus
        // suffix in split[1]; a "-" in prefix or suffix would shift them.
        String[] split = shopPrice.split("-");
        for (int i = 0; i < split.length; i++) {
            String price = split[i];
            if (i == 0) {
                int rBIndex;
                // split[0] is the start of shopPrice, so its indices are valid in builder
                // directly. Without a decimal point the span ends at the dash, or before the
                // suffix when there is no dash.
                if (price.contains(".")) {
                    rBIndex = price.indexOf(".");
                } else {
                    rBIndex = split.length > 1 ? price.length() : price.length() - subfix.length();
                }
                // 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
                builder.setSpan(new AbsoluteSizeSpan(convertDp(context, pxSize)), firstLength, rBIndex, 33);
            }
            if (i == 1) {
                // split[1] begins one past the dash. Example "¥12.5-20.8": dash at 5, index 2,
                // span 5..8 covers "-20".
                int rBIndex2 = shopPrice.indexOf("-");
                int index;
                if (price.contains(".")) {
                    index = price.indexOf(".");
                } else if (TextUtils.isEmpty(subfix)) {
                    index = price.length();
                } else {

                    index = price.indexOf(subfix);
                }
                builder.setSpan(new AbsoluteSizeSpan(convertDp(context, pxSize)), rBIndex2, rBIndex2 + index + 1, 33);
            }
        }
        return builder;
    }

    @NonNull
    public static String componetPrice(double min, double max) {
        String shopPrice = "";
        // Exact double equality; equal bounds give one price, otherwise "min-max" as formatPrice
        // expects. String.valueOf prints 5 as "5.0".
        if (min == max) {
            shopPrice = String.valueOf(min);
        } else {
            shopPrice = (min + "-" + max);
        }
        return shopPrice;
    }

    //dp转px
    public static int convertDp(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by 3 before scaling: 60 stays 60 at density 3 and becomes 40 at density 2.
        return (int) (px / 3.0 * scale);
    }
}
