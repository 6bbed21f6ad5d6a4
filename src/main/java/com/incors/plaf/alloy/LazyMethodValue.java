/*
 * UIDefaults lazy value that, on its first createValue call, invokes the named no-argument public
 * method of targetClass through reflection and caches the result. The Class object itself is
 * passed as receiver, which reflection ignores for a static method.
 */
package com.incors.plaf.alloy;

import javax.swing.UIDefaults;

//**************************************************************************************************************
//LazyMethodValue
//**************************************************************************************************************
class LazyMethodValue implements UIDefaults.LazyValue {
    private Class targetClass;
    private String methodName;
    private Object cachedValue;

    LazyMethodValue(Class targetClass, String methodName) {
        this.targetClass = targetClass;
        this.methodName = methodName;
    }

    public Object createValue(UIDefaults table) {
        // A failed call or a null result leaves the cache null, so the next call tries again.
        if (cachedValue == null) {
            try {
                if (methodName != null) {
                    cachedValue = targetClass
                                  .getMethod(methodName, null).invoke(targetClass, null);
                }
            } catch (Exception e) {
                // the value stays null when the method cannot be called
            }
        }

        return cachedValue;
    }
}
