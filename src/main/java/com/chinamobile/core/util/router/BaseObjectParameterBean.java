/*
 * Holds one reflective argument as a Class and a value. BaseObjectUtil and RouterClassUtil use the
 * type to pick a method or constructor signature, and pass the value in the same position.
 */
package com.chinamobile.core.util.router;

/**
 * 传递对象类model
 */
public class BaseObjectParameterBean<T> {
    // 参数类型
    private Class parameterType;
    // 参数值
    private Object parameterValue;

    public BaseObjectParameterBean() {
        super();
    }

    public Class getParameterType() {
        return parameterType;
    }

    public Object getParameterValue() {
        return parameterValue;
    }

    public void setParameterType(Class parameterType) {
        this.parameterType = parameterType;
    }

    public void setParameterValue(Object parameterValue) {
        this.parameterValue = parameterValue;
    }

    /**
     * Both fields are set through the setters, so any override of those setters also runs during
     * construction.
     */
    public BaseObjectParameterBean(Class type, Object parameterValue) {
        this.setParameterType(type);
        this.setParameterValue(parameterValue);
    }
}
