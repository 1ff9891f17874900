/*
 * Gson exclusion rule that drops any field whose declared class is exactly rawType and skips any
 * class that is ancestorType or extends it.
 */
package net.alsanix;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class TypeExclusionStrategy implements ExclusionStrategy {
  private final Class<?> ancestorType;
  private final Class<?> rawType;

  public TypeExclusionStrategy(Class<?> ancestorType, Class<?> rawType) {
    this.ancestorType = ancestorType;
    this.rawType = rawType;
  }

  // 字段属性与rawType相同时跳过该字段
  @Override public boolean shouldSkipField(FieldAttributes fieldAttributes) {
    return fieldAttributes.getDeclaredClass().equals(rawType);
  }

  // 类本身或其任一父类为ancestorType时跳过该类
  @Override public boolean shouldSkipClass(Class<?> clazz) {
    if (clazz == null) {
      return false;
    } else if (clazz.equals(ancestorType)) {
      return true;
    } else {
      // Walks up the superclass chain only, not interfaces; Object's superclass is null, which
      // ends the walk with false. For example, with ancestorType A, a class C that extends B,
      // which extends A, is skipped on the second step up.
      return shouldSkipClass(clazz.getSuperclass());
    }
  }
}
