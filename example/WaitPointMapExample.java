/*
 * Prints the agent's version label, loads the wait point file named first, then looks up each
 * following owner and field pair in the loaded map.
 */
import com.bralara.trace.agent.Version;
import com.bralara.trace.agent.runtime.waitPoints.WaitPointMap;

/**
 * Loads a wait point file and prints the wait point id of each OWNER FIELD pair, -1 when the file
 * does not name the field. Usage: WaitPointMapExample FILE OWNER FIELD [OWNER FIELD ...]
 */
public class WaitPointMapExample {
	public static void main(String[] args) {
		System.out.println(Version.LABEL);
		WaitPointMap waitPointMap = WaitPointMap.create(args[0]);
		// The test i + 1 < args.length stops at the last complete pair, so an odd trailing
		// argument is skipped. With FILE A f B, i takes only 1.
		for (int i = 1; i + 1 < args.length; i += 2) {
			System.out.println(args[i] + " " + args[i + 1] + " " + waitPointMap.getWaitPointId(args[i], args[i + 1]));
		}
	}
}
