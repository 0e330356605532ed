/*
 * Marks an enum's fallback constant. EnumUtils.safeParse passes the value to Enum.valueOf
 * unchanged, so it must match a constant's name exactly, case included.
 */
package com.fenrofen.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the constant of the annotated enum that stands for a missing or unknown value. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DefaultValue {
    String value();
}
