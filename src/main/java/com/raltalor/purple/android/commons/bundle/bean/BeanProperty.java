/*
 * Resolves a property name to its accessor methods by scanning the public methods of a class,
 * inherited ones included, as Class.getMethods returns them.
 */
package com.raltalor.purple.android.commons.bundle.bean;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * A named property of a bean class, reached through its getter ({@code getX} or {@code isX})
 * and its setter ({@code setX}).
 */
public class BeanProperty {

    private final String name;
    private final Method getter;
    private final Method setter;

    public BeanProperty(String name, Class<?> clazz) throws BeanException {
        if (name == null || name.isEmpty()) {
            throw new BeanException("No property name given for " + clazz);
        }
        this.name = name;
        // Only the first letter is upper-cased, using the English locale so the result does not
        // depend on the device language; for example, "title" gives getTitle, isTitle and
        // setTitle.
        String suffix = name.substring(0, 1).toUpperCase(Locale.ENGLISH) + name.substring(1);
        Method foundGetter = null;
        Method foundSetter = null;
        for (Method method : clazz.getMethods()) {
            String methodName = method.getName();
            int parameters = method.getParameterTypes().length;
            // The return type and parameter type are not looked at. If several methods match, such
            // as both getX and isX or overloaded setters, the one getMethods lists last is kept,
            // and getMethods has no fixed order.
            if (parameters == 0 && (methodName.equals("get" + suffix) || methodName.equals("is" + suffix))) {
                foundGetter = method;
            } else if (parameters == 1 && methodName.equals("set" + suffix)) {
                foundSetter = method;
            }
        }
        // A property with only a getter or only a setter is accepted, so either field may be null
        // afterwards.
        if (foundGetter == null && foundSetter == null) {
            throw new BeanException("No property " + name + " in " + clazz);
        }
        this.getter = foundGetter;
        this.setter = foundSetter;
    }
}
