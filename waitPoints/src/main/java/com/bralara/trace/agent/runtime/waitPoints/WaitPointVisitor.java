/*
 * Declares one visit overload per wait point record type. Each record's accept calls
 * visitor.visit(this), so the overload is picked from the record's own type and an implementation
 * such as WaitPointMap handles every kind without type checks.
 */
package com.bralara.trace.agent.runtime.waitPoints;

import com.bralara.trace.agent.runtime.waitPoints.gen.ActivateEvent;
import com.bralara.trace.agent.runtime.waitPoints.gen.ArrayCalledIn;
import com.bralara.trace.agent.runtime.waitPoints.gen.MonitorCalledIn;
import com.bralara.trace.agent.runtime.waitPoints.gen.ParallelArray;
import com.bralara.trace.agent.runtime.waitPoints.gen.ParallelField;
import com.bralara.trace.agent.runtime.waitPoints.gen.ParallelMonitor;

public interface WaitPointVisitor {
	void visit(ParallelField parallelField);

	void visit(ActivateEvent activateEvent);

	void visit(ArrayCalledIn arrayCalledIn);

	void visit(ParallelArray parallelArray);

	void visit(MonitorCalledIn monitorCalledIn);

	void visit(ParallelMonitor parallelMonitor);
}
