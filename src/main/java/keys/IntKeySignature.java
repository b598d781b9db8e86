package keys;

import androidx.annotation.NonNull;

import cachekey.CacheKey;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import util.HashUtil;

public final class IntKeySignature implements CacheKey {
  public final int number;
  public final CacheKey key;

  public IntKeySignature(int number, CacheKey key) {
    this.number = number;
    this.key = key;
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    key.updateDigest(messageDigest);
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
    return HashUtil.combine(key, number);
  }
}
