/*
 * Groups a flat list of bills into one entry per distinct bill date, newest date first. Each entry
 * carries the date string, its Chinese short weekday name, the day's income and expenditure totals
 * as two-decimal strings, and the bills of that date. The dateList field is rebuilt on every call,
 * so it only ever reflects the last input. Weekday names come from parsing the same date string
 * that the bills use.
 */
package com.mellavel.bookkeeping.util;

import com.mellavel.bookkeeping.bean.BillEntity;
import com.mellavel.bookkeeping.bean.BillListEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountBookDataUtil {
    /**
     * Distinct bill dates from the most recent getBillListEntityData call, filled before sorting
     * and then used to drive grouping.
     */
    private List<String> dateList;

    /**
     * Returns null, not an empty list, for null or empty input. Otherwise it gives one entry per
     * distinct date, each found by a full pass over the bills, so the cost grows with dates times
     * bills.
     */
    public List<BillListEntity> getBillListEntityData(List<BillEntity> billDates) {
        dateList = new ArrayList<>();
        if (billDates == null || billDates.size() == 0) {
            return null;
        }
        List<BillListEntity> billListEntityList=new CopyOnWriteArrayList<>();
        // A linear search of dateList keeps only the first occurrence of each date string.
        for (BillEntity billEntity :billDates){
            boolean isNew=true;
            if (dateList.size()!=0){
                for (String  knownDate:dateList){
                    if (billEntity.getBillDate().equals(knownDate)){
                        isNew=false;
                        break;
                    }
                }

            }
            if (isNew) {
                dateList.add(billEntity.getBillDate());
            }
        }
        // The comparator returns -1 when the first string is larger, giving descending order. For
        // zero-padded yyyy-MM-dd strings, later days therefore come first.
        Collections.sort(dateList,new mySortByValue());
        for (String date:dateList){
            BillListEntity billListEntity=new BillListEntity();
            billListEntity.setDate(date);
            billListEntity.setWeek(getWeek(date));
            List<BillEntity> billEntitys=new ArrayList<>();
            double income=0.0,expenditure=0.0;
            // Bills keep their input order within a date. A bill with null money is still listed
            // but adds nothing to either total.
            for (int i=0;i<billDates.size();i++) {
                if (billDates.get(i).getBillDate().equals(date)){
                    if (billDates.get(i).getMoney()!=null) {
                        // Only the type "收入" counts as income. Every other type, whatever its
                        // value, is added to expenditure.
                        if (billDates.get(i).getBillOutOrInType().equals("收入")) {
                            income = income + Double.valueOf(billDates.get(i).getMoney());
                        } else {
                            expenditure = expenditure + Double.valueOf(billDates.get(i).getMoney());
                        }
                    }
                    billEntitys.add(billDates.get(i));
                }
            }
            // Totals are rounded for display only, e.g. 12.5 plus 3 becomes "15.50".
            billListEntity.setIncome(String.format("%.2f",income));
            billListEntity.setExpenditure(String.format("%.2f",expenditure));
            billListEntity.setBillEntities(billEntitys);
            billListEntityList.add(billListEntity);
        }



        return billListEntityList;
    }
    /**
     * getWeek:根据日期，获取星期几. <br/>
     */
    public String getWeek(String pTime) {

        // Dashes become slashes so that a yyyy-MM-dd bill date fits the yyyy/MM/dd pattern below.
        pTime = pTime.replaceAll("-", "/");


        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Date tmpDate = null;
        try {
            tmpDate = format.parse(pTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The pattern "E" with Locale.CHINA yields the short Chinese weekday name.
        return new SimpleDateFormat("E",Locale.CHINA).format(tmpDate);
    }
    /**
     * Raw Comparator that casts both arguments to String, so it only works on lists of strings.
     */
    class mySortByValue implements Comparator{
        @Override
        public int compare(Object o1,Object o2){
            if(((String) o1).compareToIgnoreCase((String) o2)>0) {
                return -1;
            }else{
                return 1;
            }
        }
    }
}
