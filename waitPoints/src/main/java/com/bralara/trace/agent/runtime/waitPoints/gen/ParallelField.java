/*
 * Immutable record, decoded from type byte 1, carrying an id, an owner class, a field name and a
 * wait point id. Through accept, WaitPointMap files the wait point id under owner and field name;
 * the id string is not used there.
 */
package com.bralara.trace.agent.runtime.waitPoints.gen;

import com.bralara.trace.agent.runtime.waitPoints.WaitPoint;
import com.bralara.trace.agent.runtime.waitPoints.WaitPointVisitor;

public class ParallelField extends WaitPoint {
	private final String id;
	private final String owner;
	private final String fieldName;
	private final int waitPointId;

	public ParallelField(String id, String owner, String fieldName, int waitPointId) {
		super();
		this.id = id;
		this.owner = owner;
		this.fieldName = fieldName;
		this.waitPointId = waitPointId;
	}

	public String getId() {
		return id;
	}

	public String getOwner() {
		return owner;
	}

	public String getFieldName() {
		return fieldName;
	}

	public int getWaitPointId() {
		return waitPointId;
	}
	
	public void accept(WaitPointVisitor visitor) {		
		visitor.visit(this);
	}
}
