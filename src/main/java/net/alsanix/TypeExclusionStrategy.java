package net.alsanix;

public class TypeExclusionStrategy implements e.k.d.b {
  private final Class<?> ancestorType;
  private final Class<?> rawType;

  public TypeExclusionStrategy(Class<?> ancestorType, Class<?> rawType) {
    this.ancestorType = ancestorType;
    this.rawType = rawType;
  }

  // 字段属性与rawType相同时跳过该字段
  @Override public boolean a(e.k.d.c_2 fieldAttributes) {
    return fieldAttributes.f().equals(rawType);
  }

  // 类本身或其任一父类为ancestorType时跳过该类
  @Override public boolean b(Class<?> clazz) {
    // Walks the superclass chain only; null past the root ends it, and interfaces are never
    // matched.
    if (clazz == null) {
      return false;
    } else if (clazz.equals(ancestorType)) {
      return true;
    } else {
      return b(clazz.getSuperclass());
    }
  }
}
