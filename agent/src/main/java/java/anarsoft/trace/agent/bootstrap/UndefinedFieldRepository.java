/*
 * Holds, for each field id that was first reported as undefined, the kind code learned afterwards,
 * in one static concurrent map that every thread shares.
 */
package java.anarsoft.trace.agent.bootstrap;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Bootstrap store of the agent: the kind code (2 final, 3 volatile) of fields that were handed out
 * as undefined, by the field's runtime id. Its package loads only through the boot class loader
 * (-Xbootclasspath/a:), so it uses nothing outside java.*.
 */
public class UndefinedFieldRepository {
	private static final ConcurrentHashMap<Integer, Integer> fieldId2Typ = new ConcurrentHashMap<Integer, Integer>();

	/**
	 * Repeated calls overwrite. In WaitPointMapTest a final field stores 2 and a volatile field
	 * stores 3, while a normal field reads back 0.
	 */
	public static void setTyp(int fieldId, int typ) {
		fieldId2Typ.put(fieldId, typ);
	}

	/**
	 * Returns 0, undefined, when no kind is stored for the field id.
	 */
	public static int getTyp(int fieldId) {
		return fieldId2Typ.getOrDefault(fieldId, 0);
	}
}
