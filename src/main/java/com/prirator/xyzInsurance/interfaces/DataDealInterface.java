/*
 * Single callback: dataDeal takes no arguments and returns nothing.
 */
package com.prirator.xyzInsurance.interfaces;

public interface DataDealInterface {

    void dataDeal();
}
