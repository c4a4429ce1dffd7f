/*
 * Immutable record, decoded from type byte 6, that names a method by class, name and descriptor
 * and carries one wait point id. Through accept, WaitPointMap stores the id under that method, and
 * a later record for the same method replaces the earlier id.
 */
package com.bralara.trace.agent.runtime.waitPoints.gen;

import com.bralara.trace.agent.runtime.waitPoints.MethodEvent;
import com.bralara.trace.agent.runtime.waitPoints.WaitPoint;
import com.bralara.trace.agent.runtime.waitPoints.WaitPointVisitor;

public class MonitorCalledIn extends WaitPoint implements MethodEvent {
	private final String className;
	private final String methodName;
	private final String methodDesc;
	
	private final int waitPointId;

	public MonitorCalledIn(String className, String methodName, String methodDesc, int waitPointId) {
		super();
		this.className = className;
		this.methodName = methodName;
		this.methodDesc = methodDesc;
		this.waitPointId = waitPointId;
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

	public void accept(WaitPointVisitor visitor) {		
		visitor.visit(this);
	}
}
