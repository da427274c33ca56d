/*
 * Holds a payment style string and a boolean flag.
 */
package com.galnedex.easyclass.bean;

public class PayBean {
    public String payStyle;
    public boolean flag;
}
