/*
 * Has a single abstract method, so a lambda or method reference can implement it.
 */
package com.bralara.trace.agent.runtime.waitPoints;

/**
 * Receives the id of a field that was handed out as undefined once its kind is known.
 */
public interface AddToSet {
	void addFieldId(int fieldId);
}
