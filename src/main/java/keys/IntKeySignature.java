/*
 * Glide cache key that combines a wrapped key with an int, so the same key paired with different
 * numbers gives distinct cache entries.
 */
package keys;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

public final class IntKeySignature implements Key {
  public final int number;
  public final Key key;

  public IntKeySignature(int number, Key key) {
    this.number = number;
    this.key = key;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    key.updateDiskCacheKey(messageDigest);
    // The int follows the wrapped key's bytes as four big-endian bytes, the ByteBuffer default
    // order.
    messageDigest.update(ByteBuffer.allocate(4).putInt(number).array());
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof IntKeySignature) {
      IntKeySignature other = (IntKeySignature) o;
      return number == other.number && key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Util.hashCode(key, number);
  }
}
