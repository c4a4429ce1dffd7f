/*
 * Extends the method key with a call position, so each array call within one method gets its own
 * entry.
 */
package com.bralara.trace.agent.runtime.waitPoints;

/**
 * Map key of an array call: the method's key and the call's position within the method.
 */
class MethodKeyWithPosition extends MethodKey {
	private final int position;

	MethodKeyWithPosition(String className, String methodName, String methodDesc, int position) {
		super(className, methodName, methodDesc);
		this.position = position;
	}

	@Override
	public int hashCode() {
		// Position 2 gives 31 * base hash + 2, so calls at different positions of one method
		// usually hash apart.
		return 31 * super.hashCode() + position;
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj) && position == ((MethodKeyWithPosition) obj).position;
	}
}
