/*
 * Runs SimScan as a Java subprocess for each system directory, echoes its output to the console,
 * and sends its output to a path named after the directory. Runs stop at the first non-zero exit
 * or exception. The single shared instance keeps the batch time in seconds.
 */
package teldaTia;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SimScanRunner implements ToolRunner {
	private static SimScanRunner runner = null;
	private String reportDirSuffix = "_SimScanReport";
	private String reportFileName = "duplicates_summary.txt";
	private String resultXMLFileName = "result_simscan.xml";
	private double executionTime = -1;

	private SimScanRunner() {
	}

	public static SimScanRunner getInstance() {
		if (runner == null) {
			runner = new SimScanRunner();
		}
		return runner;
	}

	@Override
	public int runTool(String[] sysDirs) {
		// Stays 1 when sysDirs is empty, so an empty batch returns 1 even though nothing failed.
		int exitVal = 1;
		String simScanPath = CloneDetectors.getInstance().getToolPath("SimScan");
		String command = "java -Xms250m -Xmx750m -jar " + simScanPath + "/simscan_all.jar ";
		long startTime = System.nanoTime();
		for (String dir : sysDirs) {
			// For "/a/sys" the output goes to "/a/sys_SimScanReport", and unlike Scorpio no folder
			// is made beforehand.
			String com = command + dir + " -output " + dir + reportDirSuffix;
			System.out.println(com);
			try {
				Process process = Runtime.getRuntime().exec(com);
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line = "";
				// Reading stdout to its end before waitFor keeps SimScan from blocking on a full
				// pipe.
				while ((line = reader.readLine()) != null) {
					System.out.println(line);
				}
				reader.close();
				exitVal = process.waitFor();
				System.out.println("exit val = " + exitVal);
				if (exitVal != 0)
					return exitVal;
			} catch (Exception e) {e.printStackTrace(); return 1;}
		}
		// Stored in seconds; it stays -1 after an early return.
		executionTime = (System.nanoTime() - startTime) / 1000000000.0;
		return exitVal;
	}

	@Override public double getExecutionTime() {return executionTime;}
	@Override public String getReportDirSuffix() {return reportDirSuffix;}
	@Override public String getReportFileName() {return reportFileName;}
	@Override public String getResultXMLFileName() {return resultXMLFileName;}
}
