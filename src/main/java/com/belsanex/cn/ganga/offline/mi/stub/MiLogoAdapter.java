/*
 * Logo adapter for the Mi channel that provides no animation view; it returns null and never
 * invokes the callback.
 */
package com.belsanex.cn.ganga.offline.mi.stub;

import android.content.Context;
import android.view.View;

import com.belsanex.cn.ganga.offline.basic.SFAnimationCompleteCallback;
import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;

public final class MiLogoAdapter implements SFILogoAdapter {
  @Override
  public final View getAnimationView(Context context, boolean hasTitleBar, SFAnimationCompleteCallback callback) {
    return null;
  }
}
