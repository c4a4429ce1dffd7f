/*
 * Immutable value key of three strings. hashCode and equals use the same fields through Objects
 * helpers, so equal keys give equal hashes, and null parts compare equal to null.
 */
package com.bralara.trace.agent.runtime.waitPoints;

import java.util.Objects;

/**
 * Map key of a method: equal when class name, method name and method descriptor are equal.
 */
class MethodKey {
	private final String className;
	private final String methodName;
	private final String methodDesc;

	MethodKey(String className, String methodName, String methodDesc) {
		this.className = className;
		this.methodName = methodName;
		this.methodDesc = methodDesc;
	}

	@Override
	public int hashCode() {
		return Objects.hash(className, methodName, methodDesc);
	}

	@Override
	public boolean equals(Object obj) {
		// Comparing getClass, unlike instanceof, keeps a MethodKey unequal to a
		// MethodKeyWithPosition for the same method. It also makes the cast in
		// MethodKeyWithPosition.equals hold once this returns true.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		MethodKey other = (MethodKey) obj;
		return Objects.equals(className, other.className) && Objects.equals(methodName, other.methodName)
				&& Objects.equals(methodDesc, other.methodDesc);
	}
}
