package com.prirator.suitcase.common.util;

public class TemperatureConversionUtil {

    /**
     * C 摄氏度 转 F 华氏度
     * @param C 摄氏度
     * @return  华氏度
     */
    public static String temperatureC2FConversion(String C){
        // F = C × 1.8 + 32, truncated toward zero. For example, "36.6" gives 97.88, which becomes
        // "97". Non-numeric input throws NumberFormatException.
        int F = (int) ((Float.valueOf(C))*1.8 + 32 );
        return String.valueOf(F);
    }
    public static  float temperatureC2FConversion(float C){
        float F = (float) (C*1.8 + 32 );
        return F;
    }
}
