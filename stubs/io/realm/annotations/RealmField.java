// Stand-in for Realm (io.realm): gives a field's internal column name (the stand-in stores and queries by Java field name).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Inherited
public @interface RealmField {
    String value() default "";

    String name() default "";
}
