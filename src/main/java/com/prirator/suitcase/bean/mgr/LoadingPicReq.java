/*
 * Field-less request for the start-picture GET call; all of its request details live in the
 * annotation.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.RequestObject;

@RequestObject(hwUrl = "http://api.travelhub.example",hwPath = "/base/fsuit/getStartPic",havePara = false,hasSuffix = true,requestType = "get")
public class LoadingPicReq {

}
