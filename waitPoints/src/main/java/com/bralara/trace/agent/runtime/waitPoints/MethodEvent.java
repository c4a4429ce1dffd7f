/*
 * Supplies the three parts that tell methods apart, including overloads by descriptor.
 */
package com.bralara.trace.agent.runtime.waitPoints;

/**
 * A record that names a method, read by WaitPointMap to build its MethodKey.
 */
public interface MethodEvent {
	String getClassName();

	String getMethodName();

	String getMethodDesc();
}
