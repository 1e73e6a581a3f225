/*
 * Annotation for classes that is inherited by subclasses and kept at runtime, so its sign key
 * string can be read by reflection; when no value is given it returns the default.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SignKey {
    public String value() default "YOUR_SIGN_KEY";
}
