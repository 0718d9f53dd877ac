package com.belsanex.cn.ganga.offline.basic;

import java.nio.charset.StandardCharsets;

/**
 * A big-endian reader over a byte array; reading past the end throws.
 */
public final class ByteReader {
  private final byte[] data;
  private int position;

  public ByteReader(byte[] data) {
    this.data = data;
  }

  private long readBytes(int count) {
    // The check runs before any byte is consumed, so a failed read leaves position unchanged.
    if (position + count > data.length) {
      throw new IndexOutOfBoundsException("read past the end at " + position);
    }
    long value = 0;
    for (int i = 0; i < count; i++) {
      value = (value << 8) | (data[position++] & 0xFF);
    }
    return value;
  }

  public int readI16() {
    // The cast to short sign-extends: bytes FF FE give -2, where readU16 gives 65534.
    return (short) readBytes(2);
  }

  public int readU16() {
    return (int) readBytes(2);
  }

  public int readI32() {
    // Bytes FF FF FF FE read as -2 here and as 4294967294 from readU32.
    return (int) readBytes(4);
  }

  public long readU32() {
    return readBytes(4);
  }

  /**
   * Reads a UTF-8 string whose byte count stands before it in lengthBytes bytes.
   */
  public String readUTF8AsStringWithLength(int lengthBytes) {
    int length = (int) readBytes(lengthBytes);
    if (position + length > data.length) {
      throw new IndexOutOfBoundsException("read past the end at " + position);
    }
    String text = new String(data, position, length, StandardCharsets.UTF_8);
    position += length;
    return text;
  }
}
