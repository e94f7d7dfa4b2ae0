package com.prirator.suitcase.business.share.sharesdk;

import cn.sharesdk.framework.Platform;

/** 分享回调 */
public interface ShareContentCustomizeCallback {

  /**
   * 内容分享之前调用,在该方法中,根据平台设置不同的分享内容
   */
  public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
