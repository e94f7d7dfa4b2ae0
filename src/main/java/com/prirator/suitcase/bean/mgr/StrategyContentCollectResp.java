/*
 * Declares no fields, so no reply data is kept on it.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.ResponseObject;

@ResponseObject
public class StrategyContentCollectResp {
}
