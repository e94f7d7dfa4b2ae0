/*
 * Single callback: onChange takes no arguments and returns nothing.
 */
package com.prirator.xyzInsurance.interfaces;

public interface OnChangeListener {
    void onChange();
}
