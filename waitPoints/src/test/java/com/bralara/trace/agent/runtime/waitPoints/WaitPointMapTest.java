/*
 * Tests WaitPointMap in two ways: loading binary wait point files written into a JUnit temporary
 * folder, and starting from createEmpty. It checks lookups and what reaches the two static
 * bootstrap stores. Each record is one type byte from 1 to 6 followed by its strings and ints, in
 * write order.
 */
package com.bralara.trace.agent.runtime.waitPoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gnu.trove.set.hash.TIntHashSet;

import java.anarsoft.trace.agent.bootstrap.FieldId2WaitpointIdMap;
import java.anarsoft.trace.agent.bootstrap.UndefinedFieldRepository;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The bootstrap stores are static: each test uses its own field ids.
 */
public class WaitPointMapTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes a wait point file: Byte values as type bytes, Integer values with writeInt and String
	 * values with writeUTF.
	 */
	private String write(Object... values) throws IOException {
		File file = folder.newFile();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		for (Object value : values) {
			// Call sites cast to byte because a bare literal like 1 would box to Integer and be
			// written as four bytes.
			if (value instanceof Byte) {
				out.writeByte((Byte) value);
			} else if (value instanceof Integer) {
				out.writeInt((Integer) value);
			} else {
				// Any other value is cast to String, so a Long or Character argument throws
				// ClassCastException. writeUTF writes a two-byte length before the text.
				out.writeUTF((String) value);
			}
		}
		// Closing flushes the buffered bytes before create reads the file.
		out.close();
		return file.getPath();
	}

	@Test
	public void createReadsAllSixRecordKindsUntilTheEndOfTheFile() throws IOException {
		// Shapes: 1 and 3 and 5 carry strings then an id (1 has one more string). 2 and 6 carry
		// class, method, descriptor and id, and 4 adds a position. No -1 byte here, so the end of
		// the file ends reading.
		WaitPointMap map = WaitPointMap.create(write(
				(byte) 1, "f1", "a/b/Owner", "count", 11,
				(byte) 2, "a.b.C", "run", "()V", 21,
				(byte) 2, "a.b.C", "run", "()V", 22,
				(byte) 3, "a1", "array", 31,
				(byte) 4, "a.b.C", "fill", "([I)V", 41, 0,
				(byte) 4, "a.b.C", "fill", "([I)V", 42, 1,
				(byte) 5, "m1", "monitor", 51,
				(byte) 6, "a.b.C", "lock", "()V", 61));

		assertEquals(11, map.getWaitPointId("a/b/Owner", "count"));
		assertEquals(-1, map.getWaitPointId("a/b/Owner", "other"));
		// The file holds dotted class names, yet slash-form lookups still match.
		assertEquals(41, map.getWaitPointIdForMethodCallingArray("a/b/C", "fill", "([I)V", 0));
		assertEquals(42, map.getWaitPointIdForMethodCallingArray("a/b/C", "fill", "([I)V", 1));
		// No record has position 2, so the default -1 comes back.
		assertEquals(-1, map.getWaitPointIdForMethodCallingArray("a/b/C", "fill", "([I)V", 2));
		assertEquals(61, map.getWaitPointIdForMonitorInMethod("a/b/C", "lock", "()V"));
		// run appears only in type 2 records, so the monitor lookup misses.
		assertEquals(-1, map.getWaitPointIdForMonitorInMethod("a/b/C", "run", "()V"));
		// Two type 2 records for one method collect into one set rather than the later one
		// replacing the earlier.
		assertEquals(new TIntHashSet(new int[] { 21, 22 }),
				map.activatingMethod2WaitPointId.get(new MethodKey("a/b/C", "run", "()V")));
	}

	@Test
	public void createPrintsAMissingFileAndRejectsAnUnknownTypeByte() throws IOException {
		// Restoring System.err in finally keeps later tests printing normally even when an
		// assertion fails.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			// A missing file does not throw: create prints the exception and returns a map with no
			// entries.
			WaitPointMap map = WaitPointMap.create(new File(folder.getRoot(), "missing.bin").getPath());
			assertEquals(-1, map.getWaitPointId("a/b/Owner", "count"));
		} finally {
			System.setErr(err);
		}
		assertTrue(printed.toString().contains("FileNotFoundException"));

		// the -1 marker ends the list before the unknown byte is read
		WaitPointMap.create(write((byte) -1, (byte) 7));
		try {
			// After a complete record, the unknown byte is read and rejected with a
			// RuntimeException.
			WaitPointMap.create(write((byte) 1, "f1", "a/b/Owner", "count", 11, (byte) 7));
			fail("type byte 7 was accepted");
		} catch (RuntimeException expected) {
			assertEquals("not found 7", expected.getMessage());
		}
	}

	@Test
	public void fieldKinds() {
		WaitPointMap map = WaitPointMap.createEmpty();
		map.fieldIsFinal("Owner", "finalField");
		map.fieldIsVolatile("Owner", "volatileField", 301);
		map.fieldIsNormal("Owner", "normalField");

		assertTrue(map.isFieldFinal("Owner", "finalField"));
		assertFalse(map.isFieldFinal("Owner", "normalField"));
		assertEquals(FieldTyp.VOLATILE, map.getFieldTyp("Owner", "volatileField", 301));
		assertEquals(FieldTyp.NON_VOLATILE, map.getFieldTyp("Owner", "normalField", 302));
		assertEquals(FieldTyp.NON_VOLATILE, map.getFieldTyp("Owner", "finalField", 303));
		assertEquals(FieldTyp.UNDEFINED, map.getFieldTyp("Owner", "otherField", 304));
	}

	@Test
	public void aKindReportedAfterUndefinedGoesToUndefinedFieldRepository() {
		WaitPointMap map = WaitPointMap.createEmpty();
		// Asking before any kind is known hands each id out as UNDEFINED. This is what routes the
		// later reports to UndefinedFieldRepository.
		assertEquals(FieldTyp.UNDEFINED, map.getFieldTyp("Owner", "finalField", 401));
		assertEquals(FieldTyp.UNDEFINED, map.getFieldTyp("Owner", "volatileField", 402));
		assertEquals(FieldTyp.UNDEFINED, map.getFieldTyp("Owner", "normalField", 403));

		map.fieldIsFinal("Owner", "finalField");
		map.fieldIsVolatile("Owner", "volatileField", 402);
		map.fieldIsNormal("Owner", "normalField");

		assertEquals(2, UndefinedFieldRepository.getTyp(401));
		assertEquals(3, UndefinedFieldRepository.getTyp(402));
		// Only final (2) and volatile (3) are recorded; the normal field keeps the default 0.
		assertEquals(0, UndefinedFieldRepository.getTyp(403));
	}

	@Test
	public void fieldIsVolatileLinksOnlyAFieldThatTheFileNamed() throws IOException {
		// Field ids 501 and 502 are unique to this test because the bootstrap map is static.
		WaitPointMap map = WaitPointMap.create(write((byte) 1, "f1", "Owner", "named", 51, (byte) -1));
		map.fieldIsVolatile("Owner", "named", 501);
		map.fieldIsVolatile("Owner", "unnamed", 502);

		assertEquals(51, FieldId2WaitpointIdMap.getWaitpointId(501));
		// The field the file never named gets no link, so lookup falls back to -1.
		assertEquals(-1, FieldId2WaitpointIdMap.getWaitpointId(502));
	}
}
