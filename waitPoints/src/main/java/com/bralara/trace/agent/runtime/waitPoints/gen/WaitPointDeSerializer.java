/*
 * Turns one record from a DataInputStream into a WaitPoint. The caller has already read the type
 * byte and passes it to deserialize, which picks a reader that takes the record's fields in
 * constructor order. Strings are read with readUTF, a two-byte length followed by modified UTF-8,
 * and ints as four big-endian bytes. A stream that ends in the middle of a record raises
 * EOFException from the read calls.
 */
package com.bralara.trace.agent.runtime.waitPoints.gen;

import com.bralara.trace.agent.runtime.waitPoints.WaitPoint;

import java.io.DataInputStream;
import java.io.IOException;

public class WaitPointDeSerializer {
	public WaitPoint deserialize(byte id, DataInputStream dataInputStream) throws IOException {
		if (id == 1) {
			return deserializeParallelField(dataInputStream);
		} else if (id == 2) {
			return deserializeActivateEvent(dataInputStream);
		} else if (id == 3) {
			return deserializeParallelArray(dataInputStream);
		} else if (id == 4) {
			return deserializeArrayCalledIn(dataInputStream);
		} else if (id == 5) {
			return deserializeParallelMonitor(dataInputStream);
		} else if (id == 6) {
			return deserializeMonitorCalledIn(dataInputStream);
		} else {
			// Any type byte outside 1 to 6 stops decoding with an unchecked exception, since
			// records carry no length that would allow skipping an unknown one.
			throw new RuntimeException("not found " + id);
		}
	}

	public ParallelField deserializeParallelField(DataInputStream dataInputStream)
			throws IOException {
		// Java evaluates arguments left to right, so the reads happen in parameter order: id,
		// owner, field name, then wait point id. The file must hold the values in that order.
		return new ParallelField(
				dataInputStream.readUTF()
				,dataInputStream.readUTF()
				,dataInputStream.readUTF()
				,dataInputStream.readInt()
		);
	}
		
	public ActivateEvent deserializeActivateEvent(DataInputStream dataInputStream)
			throws IOException {
		return new ActivateEvent(
				dataInputStream.readUTF()
				,dataInputStream.readUTF()
				, dataInputStream.readUTF()
				,dataInputStream.readInt()
		);
	}

	public ParallelArray deserializeParallelArray(DataInputStream dataInputStream)
			throws IOException {
		return new ParallelArray(dataInputStream.readUTF()
				,dataInputStream.readUTF()
				,dataInputStream.readInt()
		);
	}
		
	public ArrayCalledIn deserializeArrayCalledIn(DataInputStream dataInputStream)
			throws IOException {
		// The wait point id comes before the position in the stream, matching the constructor's
		// parameter order.
		return new ArrayCalledIn(dataInputStream.readUTF()
				,dataInputStream.readUTF()
				,dataInputStream.readUTF()
				,dataInputStream.readInt()
				,dataInputStream.readInt()
		);
	}

	public ParallelMonitor deserializeParallelMonitor(DataInputStream dataInputStream)
			throws IOException {
		return new ParallelMonitor(dataInputStream.readUTF()
				,dataInputStream.readUTF()
				,dataInputStream.readInt()
		);
	}
		
	public MonitorCalledIn deserializeMonitorCalledIn(DataInputStream dataInputStream)
			throws IOException {
		return new MonitorCalledIn(dataInputStream.readUTF()
				,dataInputStream.readUTF()
				, dataInputStream.readUTF()
				,dataInputStream.readInt()
		);
	}
		
	@SuppressWarnings("unused")
	private ActivateEvent deserializeActivateEventWithId(DataInputStream dataInputStream) throws IOException {
		// skip the leading type byte
		dataInputStream.readByte();
		return deserializeActivateEvent(dataInputStream);
	}
}
