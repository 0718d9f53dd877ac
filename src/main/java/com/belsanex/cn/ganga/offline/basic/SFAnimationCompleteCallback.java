package com.belsanex.cn.ganga.offline.basic;

/**
 * Told when a logo animation has finished.
 */
public interface SFAnimationCompleteCallback {
}
