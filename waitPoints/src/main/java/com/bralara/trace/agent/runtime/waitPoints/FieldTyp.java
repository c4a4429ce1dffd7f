/*
 * Result of getFieldTyp; final fields also report NON_VOLATILE.
 */
package com.bralara.trace.agent.runtime.waitPoints;

public enum FieldTyp {
	UNDEFINED, VOLATILE, NON_VOLATILE
}
