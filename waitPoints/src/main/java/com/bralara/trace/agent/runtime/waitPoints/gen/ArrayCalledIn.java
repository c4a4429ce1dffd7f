/*
 * Immutable record, decoded from type byte 4, that names a method by class, name and descriptor
 * plus a position within it, along with a wait point id. WaitPointMap keys the id by all four
 * values, so different positions in one method map to distinct ids; accept routes the record to
 * the visitor's ArrayCalledIn overload.
 */
package com.bralara.trace.agent.runtime.waitPoints.gen;

import com.bralara.trace.agent.runtime.waitPoints.MethodEvent;
import com.bralara.trace.agent.runtime.waitPoints.WaitPoint;
import com.bralara.trace.agent.runtime.waitPoints.WaitPointVisitor;

public class ArrayCalledIn extends WaitPoint implements MethodEvent {
	private final String className;
	private final String methodName;
	private final String methodDesc;
	
	private final int waitPointId;
	private final int position;

	public ArrayCalledIn(String className, String methodName, String methodDesc, int waitPointId, int position) {
		super();
		this.className = className;
		this.methodName = methodName;
		this.methodDesc = methodDesc;
		this.waitPointId = waitPointId;
		this.position = position;
	}

	public String getClassName() {
		return className;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getMethodDesc() {
		return methodDesc;
	}

	public int getWaitPointId() {
		return waitPointId;
	}
	
	public int getPosition() {
		return position;
	}

	public void accept(WaitPointVisitor visitor) {		
		visitor.visit(this);
	}
}
