/*
 * Random inclusive-range integers and one-decimal number formatting.
 */
package com.lanronex.utils;

import java.text.DecimalFormat;
import java.util.Random;

public class XNumberUtils {
    public static int randomNum(int min, int max) {
        Random random = new Random();
        int bound = (max - min) + 1;
        // If max < min, the range becomes min..2·min−1; for example, min 5 and max 2 gives 5..9.
        if (bound <= 0) {
            bound = min;
        }
        return random.nextInt(bound) + min;
    }

    public static String getDoubleNum(double number) {
        // Zero yields null, not "0.0"; 12 gives "12.0" where the locale uses a period separator.
        if (number == 0) return null;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(number);
    }
}
