/*
 * Event object whose only payload is an int type code.
 */
package com.galnedex.easyclass.bean;

public class MessageEvent {
    public int type;
}
