/*
 * Holds only a private int flag starting at zero, with no accessors.
 */
package com.mellavel.bookkeeping.bean;

public class ManagerDelete {
    private int flag = 0;
}
