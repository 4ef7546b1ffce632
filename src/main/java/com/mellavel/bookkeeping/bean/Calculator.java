package com.mellavel.bookkeeping.bean;

/**
 * One key of the bill keypad: a NUMBER key with its text, or the DELETE key.
 */
public class Calculator {
    public static final int NUMBER = 0;
    public static final int DELETE = 1;
    private int type;
    private String number;

    public Calculator(int type, String number) {
        this.type = type;
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }
}
