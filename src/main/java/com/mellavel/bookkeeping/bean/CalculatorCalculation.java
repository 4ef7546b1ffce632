package com.mellavel.bookkeeping.bean;

/**
 * One item of a calculation: NUMBER items show their digits, others an image (flag "c" clears).
 */
public class CalculatorCalculation {
    public static final int NUMBER = 0;
    private int type;
    private String number;
    private int imageId;
    private String flag;

    public CalculatorCalculation(int type, String number, int imageId, String flag) {
        this.type = type;
        this.number = number;
        this.imageId = imageId;
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    public int getImageId() {
        return imageId;
    }

    public String getFlag() {
        return flag;
    }
}
