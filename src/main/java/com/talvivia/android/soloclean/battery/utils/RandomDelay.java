/*
 * Returns a random whole-minute delay in seconds: nextInt(6)+5 gives 5 to 10 minutes, so 300 to
 * 600.
 */
package com.talvivia.android.soloclean.battery.utils;

import java.util.Random;

/**
 * 生成5-10分钟之间的随机数
 */
public class RandomDelay {
    public static long randomDelaySeconds() {
        Random r = new Random();
        return (r.nextInt(6) + 5) * 60L;
    }
}
