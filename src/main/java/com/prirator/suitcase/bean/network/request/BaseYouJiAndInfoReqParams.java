/*
 * Abstract list-request base that adds only two mutable static type codes: TYPE_YOU_JI is 1 and
 * TYPE_INFORMATION is 0.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseListRequestParams;

public abstract class BaseYouJiAndInfoReqParams extends BaseListRequestParams {
	public static int TYPE_YOU_JI = 1;
	public static int TYPE_INFORMATION = 0;

}
