package com.belsanex.cn.ganga.offline.channel;

/**
 * Reads channel and app ids written as hex digits in braces, groups split by '-'.
 */
public final class ChannelIds {
  /**
   * Reads an id such as {0123ABCD-4567EF89} as one 64-bit value; any other text throws.
   */
  public static long parseAppId(String text) {
    if (!text.matches("\\{[0-9A-Fa-f]+(-[0-9A-Fa-f]+)*\\}")) {
      throw new NumberFormatException("not an app id: " + text);
    }
    // More than 16 digits overflows and throws as well; a full 16 digits may set the top bit and
    // give a negative long.
    return Long.parseUnsignedLong(text.replaceAll("[{}-]", ""), 16);
  }
}
