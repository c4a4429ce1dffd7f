/*
 * Subclasses implement accept, so a visitor handles each record type without instanceof checks.
 */
package com.bralara.trace.agent.runtime.waitPoints;

/**
 * Base of the six records of the wait point file. accept calls the visitor overload that matches
 * the record's own type.
 */
public abstract class WaitPoint {
	public abstract void accept(WaitPointVisitor visitor);
}
