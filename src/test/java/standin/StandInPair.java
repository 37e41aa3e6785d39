package standin;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

/**
 * A socat pty pair dir/name-program, dir/name-device with DeviceStandIn on the device end, for the tests.
 */
public class StandInPair {

	/** Starts the pair and, with a table, the stand-in (logging to dir/name.log); adds both to processes; returns the program's end. */
	public static String start(List<Process> processes, Path dir, String name, String table) throws Exception {
		String program = dir + "/" + name + "-program", device = dir + "/" + name + "-device", log = dir + "/" + name + ".log";
		processes.add(new ProcessBuilder("socat", "pty,raw,echo=0,ignoreeof,link=" + program,
			"pty,raw,echo=0,ignoreeof,link=" + device).start());
		// Waits at most 5 s (50 x 100 ms) for socat to create both links; after that it goes on
		// regardless.
		for (int i = 0; i < 50 && !(new File(program).exists() && new File(device).exists()); i++) Thread.sleep(100);
		if (table == null) return program;
		// Classpath of these classes, so the child JVM can load DeviceStandIn.
		String classes = new File(DeviceStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		processes.add(new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes, "standin.DeviceStandIn",
			device, table, log).inheritIO().start());
		// the stand-in creates its log once it listens
		for (int i = 0; i < 100 && !new File(log).exists(); i++) Thread.sleep(100);
		return program;
	}
}
