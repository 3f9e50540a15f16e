/*
 * Holds two constant integer arrays, four and six entries long, as public static fields.
 */
package app.core;

public final class StyleIds {
  public static final int[] themeAttrs = {16842948, 2130903366, 2130903367, 2130903368};
  public static final int[] styleableAttrs = {2130903810, 2130903874, 2130903875, 2130903876, 2130903877, 2130903878};
}
