/*
 * Value key for owner and field name. hashCode and equals read the same two fields, so equal keys
 * hash alike, and two null names count as equal.
 */
package com.bralara.trace.agent.runtime.waitPoints;

import java.util.Objects;

/**
 * Map key of a field: equal when owner and name are equal.
 */
class FieldKey {
	private final String owner;
	private final String name;

	FieldKey(String owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public int hashCode() {
		return Objects.hash(owner, name);
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof also rejects null.
		if (!(obj instanceof FieldKey)) {
			return false;
		}
		FieldKey other = (FieldKey) obj;
		return Objects.equals(owner, other.owner) && Objects.equals(name, other.name);
	}
}
