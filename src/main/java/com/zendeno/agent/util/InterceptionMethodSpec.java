package com.zendeno.agent.util;

import com.zendeno.api.agent.probe.InterceptionMethod;

/**
 * Describes a method that the host weaves, and the hooks its calls go to.
 */
public class InterceptionMethodSpec implements InterceptionMethod {

    /**
     * Dotted form. The constructor turns internal names like "java/io/File" into "java.io.File".
     */
    public final String className;
    public final String methodName;
    public final String descriptor;
    public final long flags;
    /**
     * The setters store the caller's arrays as they are, so later changes to those arrays show
     * here.
     */
    public int[] parameters;
    public String handler;
    public DriverType driver;
    public InterceptionMethod[] nestedMethods;

    /**
     * className must not be null, since replace is called on it.
     */
    public InterceptionMethodSpec(String className, String methodName, String descriptor, long flags) {
        this.className = className.replace('/', '.');
        this.methodName = methodName;
        this.descriptor = descriptor;
        this.flags = flags;
    }

    /**
     * Sets the indices of the method's arguments that are handed to the hooks.
     */
    public InterceptionMethodSpec parameters(int[] argIndices) {
        parameters = argIndices;
        return this;
    }

    /**
     * Sets the name of the hooks, as in __ejt_i_enter_&lt;name&gt;.
     */
    public InterceptionMethodSpec handler(String name) {
        handler = name;
        return this;
    }

    /**
     * Left null unless called, like the other fluent fields.
     */
    public InterceptionMethodSpec driver(DriverType type) {
        driver = type;
        return this;
    }

    /**
     * Sets the methods called inside this one that are recorded as part of it.
     */
    public InterceptionMethodSpec nestedMethods(InterceptionMethod[] methods) {
        nestedMethods = methods;
        return this;
    }
}
