/*
 * Single callback: dataAfter takes no arguments and returns nothing.
 */
package com.prirator.xyzInsurance.interfaces;

/**
 * 数据更新之后会调用
 */
public interface DataAfterInterface {
    void dataAfter();
}
