/*
 * Builds lookup tables from a binary file of wait point records. create reads a type byte,
 * WaitPointDeSerializer decodes the record, and the record calls back into the matching visit
 * method, which files its wait point id under a field key or a method key. Lookups answer -1 when
 * there is no entry. Separately, and under a lock, it tracks whether each field is final, volatile
 * or normal. If a field's kind is queried before it is known, its field id is remembered, and a
 * kind set later for that field is forwarded by that id to UndefinedFieldRepository instead.
 */
package com.bralara.trace.agent.runtime.waitPoints;

import com.bralara.trace.agent.runtime.waitPoints.gen.ActivateEvent;
import com.bralara.trace.agent.runtime.waitPoints.gen.ArrayCalledIn;
import com.bralara.trace.agent.runtime.waitPoints.gen.MonitorCalledIn;
import com.bralara.trace.agent.runtime.waitPoints.gen.ParallelArray;
import com.bralara.trace.agent.runtime.waitPoints.gen.ParallelField;
import com.bralara.trace.agent.runtime.waitPoints.gen.ParallelMonitor;
import com.bralara.trace.agent.runtime.waitPoints.gen.WaitPointDeSerializer;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.hash.TIntHashSet;

import java.anarsoft.trace.agent.bootstrap.FieldId2WaitpointIdMap;
import java.anarsoft.trace.agent.bootstrap.UndefinedFieldRepository;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class WaitPointMap implements WaitPointVisitor{
	/**
	 * A method may activate several wait points, so each value is a set of ids; only
	 * visit(ActivateEvent) fills it.
	 */
	final THashMap<MethodKey, TIntHashSet> activatingMethod2WaitPointId;

	final TObjectIntHashMap<FieldKey> field2WaitPointId;

	/**
	 * Keyed by method plus position, so two array sites in one method keep separate ids.
	 */
	final TObjectIntHashMap<MethodKeyWithPosition> methodContainingArrayCall2WaitPointId = new TObjectIntHashMap<MethodKeyWithPosition>();

	final TObjectIntHashMap<MethodKey> methodContainingMonitorCall2WaitPointId = new TObjectIntHashMap<MethodKey>();

	/**
	 * The contains check is needed because Trove's get answers 0 for a missing key, which could
	 * not be told apart from a stored 0; -1 marks absence instead.
	 */
	public int getWaitPointId(final String owner, final String name) {
		FieldKey key = new FieldKey(owner, name);
		if (field2WaitPointId.contains(key))
			return field2WaitPointId.get(key);
		else
			return -1;
	}

	int getWaitPointIdForMethodCallingArray(final String className, final String methodName,
			final String methodDesc, int position) {
		MethodKeyWithPosition key = new MethodKeyWithPosition(className, methodName, methodDesc, position);
		if (this.methodContainingArrayCall2WaitPointId.contains(key)) {
			return this.methodContainingArrayCall2WaitPointId.get(key);
		} else {
			return -1;
		}
	}

	int getWaitPointIdForMonitorInMethod(final String className, final String methodName,
			final String methodDesc) {
		MethodKey key = new MethodKey(className, methodName, methodDesc);
		if (this.methodContainingMonitorCall2WaitPointId.contains(key)) {
			return this.methodContainingMonitorCall2WaitPointId.get(key);
		} else {
			return -1;
		}
	}

	/**
	 * Maps fields to IS_NORMAL, IS_FINAL or IS_VOLATILE; a missing field reads as 0, which
	 * getFieldTyp treats as undefined.
	 */
	private final TObjectIntHashMap<FieldKey> field2typ;

	/**
	 * Guards field2typ and undefinedFieldIdsToId, which setValue, isFieldFinal and getFieldTyp
	 * read and write together.
	 */
	private final Object lock = new Object();

	// 0 is undefined
	private final static int IS_NORMAL = 1;

	/**
	 * These codes are also passed to UndefinedFieldRepository.setTyp, so changing them changes
	 * what that repository receives.
	 */
	private final static int IS_FINAL = 2;
	private final static int IS_VOLATILE = 3;

	/**
	 * Holds the field id given to getFieldTyp for each field that was queried while its kind was
	 * still unknown.
	 */
	private final TObjectIntHashMap<FieldKey> undefinedFieldIdsToId;

	/**
	 * Used when a field's kind arrives after the field was already queried; each strategy reports
	 * the kind by field id.
	 */
	private final AddToSet addToFinalSet = new AddToSet() {
		@Override
		public void addFieldId(int fieldId) {
			UndefinedFieldRepository.setTyp(fieldId, IS_FINAL);
		}
	};

	private final AddToSet addToVolatileSet = new AddToSet() {
		@Override
		public void addFieldId(int fieldId) {
			UndefinedFieldRepository.setTyp(fieldId, IS_VOLATILE);
		}
	};

	/**
	 * Normal fields need no report, so a late normal kind for an already-queried field is dropped.
	 */
	private final AddToSet addToSetNoop = new AddToSet() {
		@Override
		public void addFieldId(int fieldId) {
			// noop
		}
	};

	private WaitPointMap(final THashMap<MethodKey, TIntHashSet> activatingMethod2WaitPointId,
			final TObjectIntHashMap<MethodKey> methodWithMonitor2WaitPointId,
			final TObjectIntHashMap<FieldKey> field2WaitPointId) {
		this.undefinedFieldIdsToId = new TObjectIntHashMap<FieldKey>();
		this.field2typ = new TObjectIntHashMap<FieldKey>();

		this.activatingMethod2WaitPointId = activatingMethod2WaitPointId;
		this.field2WaitPointId = field2WaitPointId;
	}

	/**
	 * If the field was earlier reported UNDEFINED, the kind goes to addToSet with the remembered
	 * id; otherwise value is stored in field2typ for later queries. Example: getFieldTyp("a/B",
	 * "x", 7) followed by fieldIsVolatile("a/B", "x", 7) ends in
	 * UndefinedFieldRepository.setTyp(7, 3).
	 */
	public void setValue(final String owner, final String name, final AddToSet addToSet, final int value) {
		synchronized (lock) {
			FieldKey fieldKey = new FieldKey(owner, name);
			if (this.undefinedFieldIdsToId.contains(fieldKey)) {
				int id = this.undefinedFieldIdsToId.get(fieldKey);
				addToSet.addFieldId(id);
			} else {
				this.field2typ.put(fieldKey, value);
			}
		}
	}

	public void fieldIsFinal(final String owner, final String name) {
		setValue(owner, name, addToFinalSet, IS_FINAL);
	}

	/**
	 * Besides recording the kind, a volatile field that also has a wait point from a ParallelField
	 * record gets that wait point id linked to fieldId.
	 */
	public void fieldIsVolatile(final String owner, final String name, int fieldId) {
		setValue(owner, name, addToVolatileSet, IS_VOLATILE);

		FieldKey key = new FieldKey(owner, name);

		if (field2WaitPointId.contains(key)) {
			int waitpointId = field2WaitPointId.get(key);

			FieldId2WaitpointIdMap.setWaitointId(fieldId, waitpointId);
		}
	}

	public void fieldIsNormal(final String owner, final String name) {
		setValue(owner, name, addToSetNoop, IS_NORMAL);
	}

	public boolean isFieldFinal(final String owner, final String name) {
		synchronized (lock) {
			FieldKey fieldKey = new FieldKey(owner, name);
			// A field never classified yields 0, so the answer is false.
			int result = this.field2typ.get(fieldKey);
			return result == IS_FINAL;
		}
	}

	/**
	 * Both final and normal fields count as NON_VOLATILE here.
	 */
	FieldTyp getFieldTyp(final String owner, final String name, int fieldId) {
		synchronized (lock) {
			FieldKey fieldKey = new FieldKey(owner, name);
			int result = this.field2typ.get(fieldKey);

			if (result == 0) {
				// Remembering the id lets a later fieldIsFinal or fieldIsVolatile call deliver the
				// kind for this id.
				this.undefinedFieldIdsToId.put(fieldKey, fieldId);
				return FieldTyp.UNDEFINED;
			} else if (result == IS_VOLATILE) {
				return FieldTyp.VOLATILE;
			} else {
				return FieldTyp.NON_VOLATILE;
			}
		}
	}

	public static WaitPointMap createEmpty() {
		final THashMap<MethodKey, TIntHashSet> activatingMethod2WaitPointId = new THashMap<MethodKey, TIntHashSet>();
		final TObjectIntHashMap<MethodKey> methodWithMonitor2WaitPointId = new TObjectIntHashMap<MethodKey>();
		final TObjectIntHashMap<FieldKey> field2WaitPointId = new TObjectIntHashMap<FieldKey>();

		return new WaitPointMap(activatingMethod2WaitPointId, methodWithMonitor2WaitPointId, field2WaitPointId);
	}

	/**
	 * Reads records until a type byte of -1 or the end of the file. A missing file or any other
	 * read failure is printed, and the map is returned with whatever was loaded so far. An unknown
	 * type byte makes the deserializer throw a RuntimeException that is not caught here, though
	 * the finally block still closes the stream.
	 */
	public static WaitPointMap create(String fileName) {
		final THashMap<MethodKey, TIntHashSet> activatingMethod2WaitPointId = new THashMap<MethodKey, TIntHashSet>();
		final TObjectIntHashMap<MethodKey> methodWithMonitor2WaitPointId = new TObjectIntHashMap<MethodKey>();
		final TObjectIntHashMap<FieldKey> field2WaitPointId = new TObjectIntHashMap<FieldKey>();

		WaitPointMap waitPointMap = new WaitPointMap(activatingMethod2WaitPointId, methodWithMonitor2WaitPointId,
				field2WaitPointId);

		WaitPointDeSerializer waitPointDeSerializer = new WaitPointDeSerializer();

		try {
			DataInputStream dataInputStream = new DataInputStream(new FileInputStream(fileName));
			try {

				byte typ = dataInputStream.readByte();

				while (typ != -1) {

					WaitPoint waitPoint = waitPointDeSerializer.deserialize(typ, dataInputStream);
					waitPoint.accept(waitPointMap);
					typ = dataInputStream.readByte();
				}
			} catch (EOFException e) {
			} finally {
				dataInputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return waitPointMap;
	}

	@Override
	public void visit(ParallelField parallelField) {
		field2WaitPointId.put(
				new FieldKey(parallelField.getOwner(), parallelField.getFieldName()),
				parallelField.getWaitPointId());
	}

	/**
	 * Dots in the class name become slashes, so "a.b.C" turns into "a/b/C"; lookups must pass
	 * slash-separated names to match.
	 */
	private MethodKey create(MethodEvent methodEvent) {
		String className = methodEvent.getClassName();
		return new MethodKey(className.replace('.', '/'), methodEvent.getMethodName(),
				methodEvent.getMethodDesc());
	}

	private MethodKeyWithPosition createMethodKeyWithPosition(ArrayCalledIn arrayCalledIn) {
		String className = arrayCalledIn.getClassName();
		return new MethodKeyWithPosition(className.replace('.', '/'), arrayCalledIn.getMethodName(),
				arrayCalledIn.getMethodDesc(), arrayCalledIn.getPosition());
	}

	@Override
	public void visit(ActivateEvent activateEvent) {
		MethodKey key = create(activateEvent);
		TIntHashSet set = activatingMethod2WaitPointId.get(key);
		// The first id for a method creates its set; later ids for the same method join it, and a
		// repeated id is stored once.
		if (set == null) {
			set = new TIntHashSet();
			activatingMethod2WaitPointId.put(key, set);
		}
		set.add(activateEvent.getWaitPointId());
	}

	@Override
	public void visit(ArrayCalledIn arrayCalledIn) {
		MethodKeyWithPosition key = createMethodKeyWithPosition(arrayCalledIn);
		// A second record with the same method and position replaces the earlier id.
		this.methodContainingArrayCall2WaitPointId.put(key, arrayCalledIn.getWaitPointId());
	}

	/**
	 * ParallelArray records are read but leave the tables unchanged.
	 */
	@Override
	public void visit(ParallelArray parallelArray) {

	}

	@Override
	public void visit(MonitorCalledIn monitorCalledIn) {
		MethodKey key = create(monitorCalledIn);
		// A second record for the same method replaces the earlier id.
		this.methodContainingMonitorCall2WaitPointId.put(key, monitorCalledIn.getWaitPointId());
	}

	@Override
	public void visit(ParallelMonitor parallelMonitor) {

	}
}
