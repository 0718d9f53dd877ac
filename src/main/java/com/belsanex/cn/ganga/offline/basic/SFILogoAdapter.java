package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;
import android.view.View;

/**
 * A channel's logo animation, or null when it has none.
 */
public interface SFILogoAdapter {
  /**
   * callback may be null; ChannelManagerTest passes null and gets a null view.
   */
  View getAnimationView(Context context, boolean hasTitleBar, SFAnimationCompleteCallback callback);
}
