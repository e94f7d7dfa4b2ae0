package com.prirator.suitcase.bean;

//公共订单的基类
public class Order {

}
