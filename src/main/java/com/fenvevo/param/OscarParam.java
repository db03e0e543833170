/*
 * Common base type for parameter objects; it carries no fields or behaviour.
 */
package com.fenvevo.param;

/**
 * com.fenvevo.param.OscarParam.java
 * <P>
 * 参数基类。所有参数均继承此类。</P>
 */
public class OscarParam {

    public OscarParam() {
        super();
    }

}
