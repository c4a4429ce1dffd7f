/*
 * Immutable record, decoded from type byte 5, with an id, a name and a wait point id; accept
 * routes it to the visitor, whose WaitPointMap handler leaves its tables unchanged.
 */
package com.bralara.trace.agent.runtime.waitPoints.gen;

import com.bralara.trace.agent.runtime.waitPoints.WaitPoint;
import com.bralara.trace.agent.runtime.waitPoints.WaitPointVisitor;

public class ParallelMonitor extends WaitPoint {
	private final String id;
	private final String name;
	private final int waitPointId;

	public ParallelMonitor(String id, String name, int waitPointId) {
		super();
		this.id = id;
		this.name = name;
		this.waitPointId = waitPointId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getWaitPointId() {
		return waitPointId;
	}
	
	public void accept(WaitPointVisitor visitor) {		
		visitor.visit(this);
	}
}
