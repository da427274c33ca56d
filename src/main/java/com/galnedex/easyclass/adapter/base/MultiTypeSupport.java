/*
 * Chooses a layout resource id for each item; the adapter uses that id directly as the view type.
 */
package com.galnedex.easyclass.adapter.base;

public interface MultiTypeSupport<T> {
    int getLayoutId(T item, int position);
}
