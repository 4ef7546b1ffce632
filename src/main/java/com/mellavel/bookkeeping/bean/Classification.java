/*
 * Holds one category: an image id and a name fixed by the constructor, plus a settable count,
 * spent amount and selection flag.
 */
package com.mellavel.bookkeeping.bean;

public class Classification {
    private int count;
    private String name;
    private int imageId;

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Kept as a double, unlike AccountBook's string totals, with no rounding applied here.
     */
    private double outMoney;

    public void setOutMoney(double outMoney) {
        this.outMoney = outMoney;
    }
    private boolean isSelect;

    public Classification(int imageId, String name) {
        this.imageId = imageId;
        this.name = name;

    }

    public int getCount() {
        return count;
    }

    public double getOutMoney() {
        return outMoney;
    }

    public String getName() {
        return name;
    }

    public int getImageId(){
        return imageId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
