package com.belsanex.cn.ganga.offline.device;

/**
 * The storage folder's name, kept as bytes like the other names in SFHelper.
 */
final class StorageConsts {
  /**
   * The array stays writable; changing an element changes the folder name.
   */
  static final byte[] dirName = new byte[] {
    115, 102, 111, 102, 102, 108, 105, 110, 101
  };
}
