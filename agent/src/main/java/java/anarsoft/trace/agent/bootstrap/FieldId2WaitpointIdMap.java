/*
 * Keeps the wait point id linked to each volatile field's runtime id in one static concurrent map,
 * so any thread can store or look up at any time without extra locking.
 */
package java.anarsoft.trace.agent.bootstrap;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Bootstrap store of the agent: the wait point id of each volatile field, by the field's runtime
 * id. Its package loads only through the boot class loader (-Xbootclasspath/a:), so it uses
 * nothing outside java.*.
 */
public class FieldId2WaitpointIdMap {
	private static final ConcurrentHashMap<Integer, Integer> fieldId2WaitpointId = new ConcurrentHashMap<Integer, Integer>();

	/**
	 * A later call with the same field id replaces the earlier wait point id.
	 */
	public static void setWaitointId(int fieldId, int waitpointId) {
		fieldId2WaitpointId.put(fieldId, waitpointId);
	}

	/**
	 * Returns -1 when no wait point id is stored for the field id.
	 */
	public static int getWaitpointId(int fieldId) {
		return fieldId2WaitpointId.getOrDefault(fieldId, -1);
	}
}
