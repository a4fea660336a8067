package cn.evledex.library.database.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体字段与数据库列的对应；columnName 为空时用字段名，autoIncrement 为 "true" 的列插入时不写
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbFields {
    String columnName() default "";

    String autoIncrement() default "false";
}
