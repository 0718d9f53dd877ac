/*
 * Builds big-endian binary records in a growing in-memory buffer. Each write appends to the end,
 * writeI32At rewrites four bytes already written, and toByteArray returns what has been written so
 * far.
 */
package com.belsanex.cn.ganga.offline.basic;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A growable big-endian byte writer.
 */
public final class ByteWriter {
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  public void write(byte[] bytes, int offset, int length) {
    out.write(bytes, offset, length);
  }

  /**
   * Emits the low count bytes of value, most significant first, and drops any higher bits.
   * writeI16(-2) writes FF FE, because ByteArrayOutputStream.write keeps only the low 8 bits of
   * each shifted value.
   */
  private void writeBytes(long value, int count) {
    for (int shift = (count - 1) * 8; shift >= 0; shift -= 8) {
      out.write((int) (value >>> shift));
    }
  }

  public void writeI16(int value) {
    writeBytes(value, 2);
  }

  public void writeI32(int value) {
    writeBytes(value, 4);
  }

  public void writeU32(long value) {
    // Only the low 32 bits are written, so 0xFFFFFFFEL becomes FF FF FF FE, the same bytes as
    // writeI32(-2).
    writeBytes(value, 4);
  }

  public void writeI64(long value) {
    writeBytes(value, 8);
  }

  /**
   * Writes the UTF-8 byte count in lengthBytes bytes, then the bytes.
   */
  public void writeUTF8WithLength(String text, int lengthBytes) {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    // The prefix is cut to lengthBytes bytes just like the value. With 2, a byte count above 65535
    // would keep only its low 16 bits.
    writeBytes(bytes.length, lengthBytes);
    write(bytes, 0, bytes.length);
  }

  /**
   * Overwrites the 4 bytes at offset with value.
   */
  public void writeI32At(int value, int offset) {
    // Copies the whole buffer, patches the copy and writes it back, so each call costs the full
    // length. An offset whose four bytes run past the end throws ArrayIndexOutOfBoundsException.
    byte[] bytes = out.toByteArray();
    for (int i = 0; i < 4; i++) {
      bytes[offset + i] = (byte) (value >>> (24 - i * 8));
    }
    out.reset();
    write(bytes, 0, bytes.length);
  }

  public int getLength() {
    return out.size();
  }

  public byte[] toByteArray() {
    return out.toByteArray();
  }
}
