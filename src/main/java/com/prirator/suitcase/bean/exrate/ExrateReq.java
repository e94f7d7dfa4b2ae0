/*
 * Field-less request for current rates; the annotation alone carries the endpoint and the GET
 * request type.
 */
package com.prirator.suitcase.bean.exrate;

import com.prirator.suitcase.common.annotation.RequestObject;

@RequestObject(hwUrl = "http://api.travelhub.example",hwPath = "/currency/get",havePara = false,hasSuffix = true,requestType = "get")
public class ExrateReq {

}
