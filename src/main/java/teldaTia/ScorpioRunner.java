/*
 * Runs the Scorpio clone detector as a Java subprocess over each system directory and writes each
 * XML report into a sibling folder that createReportFile makes first. Runs stop at the first
 * non-zero exit or exception. The single shared instance records the total time in seconds only
 * when every directory succeeds.
 */
package teldaTia;

import controllers.ProcessOutputHandler;

import java.io.PrintWriter;

public class ScorpioRunner implements ToolRunner {
	private static ScorpioRunner runner = null;
	private String reportDirSuffix = "_ScorpioReport";
	private String reportFileName = "duplicate_scorpio.xml";
	private String resultXMLFileName = "result_scorpio.xml";
	private String language = "java";
	private double executionTime = -1;

	private ScorpioRunner() {
	}

	public static ScorpioRunner getInstance() {
		if (runner == null) {
			runner = new ScorpioRunner();
		}
		return runner;
	}

	@Override
	public int runTool(String[] sysDirs) {
		// With an empty array the loop is skipped, so 1 is returned while executionTime is still
		// set.
		int exitVal = 1;
		String scorpioPath = CloneDetectors.getInstance().getToolPath("Scorpio");
		// The fixed prefix sets the heap limits, passes the bundled JDK jar with -b, and ends in
		// -d, ready for the directory.
		String com = "java -Xms250m -Xmx750m -jar " + scorpioPath + "/scorpio.jar -b " + scorpioPath
				+ "/resource/jdk160.jar -e yes" + " -l " + language + " -d ";
		long startTime = System.nanoTime();
		for (String dir : sysDirs) {
			String outPath = createReportFile(dir);
			// For "/a/sys" this appends "/a/sys -o /a/sys_ScorpioReport/duplicate_scorpio.xml".
			String command = com + dir + " -o " + outPath;
			System.out.println(command);
			try {
				Process process = Runtime.getRuntime().exec(command);
				// the output is copied to the end before waitFor, so a full pipe never blocks Scorpio
				new ProcessOutputHandler(process.getInputStream(), System.out).run();
				exitVal = process.waitFor();
				System.out.println("exit val = " + exitVal);
				// Returns the failing code at once, and later directories are not run.
				if (exitVal != 0)
					return exitVal;
			} catch (Exception e) {e.printStackTrace(); return 1;}
		}
		executionTime = (System.nanoTime() - startTime) / 1000000000.0;
		return exitVal;
	}

	/**
	 * For "/a/sys" this returns "/a/sys_ScorpioReport/duplicate_scorpio.xml" and creates that
	 * folder. The path must contain '/', or substring(0, -1) throws.
	 */
	private String createReportFile(String path) {
		PrintWriter writer = null;
		int ind = path.lastIndexOf('/');
		String dirPath = path.substring(0, ind);
		String dirName = path.substring(ind + 1) + reportDirSuffix;
		String filePath = dirPath + "/" + dirName + "/" + reportFileName;
		System.out.println("report path:" + filePath);
		try {
			String command = "mkdir " + dirPath + "/" + dirName;
			// waitFor makes sure the folder exists before Scorpio writes to it, and a failure here
			// is only printed.
			Runtime.getRuntime().exec(command).waitFor();
		} catch (Exception e) {e.printStackTrace();}
		return filePath;
	}

	@Override
	public double getExecutionTime() {return executionTime;}

	@Override
	public String getReportDirSuffix() {return reportDirSuffix;}

	@Override
	public String getReportFileName() {return reportFileName;}

	@Override
	public String getResultXMLFileName() {return resultXMLFileName;}
}
