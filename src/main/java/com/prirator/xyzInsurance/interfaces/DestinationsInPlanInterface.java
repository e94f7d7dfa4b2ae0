/*
 * Single callback: onClickAfter takes no arguments and returns nothing.
 */
package com.prirator.xyzInsurance.interfaces;

public interface DestinationsInPlanInterface {

    void onClickAfter();
}
