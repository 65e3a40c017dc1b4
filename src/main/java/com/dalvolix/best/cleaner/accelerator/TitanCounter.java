/*
 * Keeps a static running score: a type with remainder 1 modulo 5 adds five and any other type
 * subtracts one, so negative types, whose remainder is zero or negative in Java, always subtract.
 */
package com.dalvolix.best.cleaner.accelerator;

public class TitanCounter {
    private static int counter=0;
    public static void increase(int type){
        if(type%5==1)
            counter+=5;
        else
            counter--;
    }
}
