package com.prirator.suitcase.business.share.constants;

/**
 * 
 * 常量
 *
 */
public class Constant {

}
