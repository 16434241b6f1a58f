package teldaTia;

import controllers.ProcessOutputHandler;

public class CloneDiggerRunner implements ToolRunner {
	private static CloneDiggerRunner runner = null;
	private String reportDirSuffix = "_CloneDiggerReport";
	private String reportFileName = "duplicate_clonedigger.xml";
	private String resultXMLFileName = "result_clonedigger.xml";
	private String language = "java";
	private double executionTime = -1;

	private CloneDiggerRunner() {
	}

	public static CloneDiggerRunner getInstance() {
		if (runner == null) {
			runner = new CloneDiggerRunner();
		}
		return runner;
	}

	/**
	 * Runs CloneDigger once per directory, writing its CPD-format XML report beside that
	 * directory. The first nonzero exit value is returned at once, and the time is left at -1.
	 */
	@Override
	public int runTool(String[] sysDirs) {
		int exitVal = 1;
		String cloneDiggerPath = CloneDetectors.getInstance().getToolPath("CloneDigger");
		String com = cloneDiggerPath + "/clonedigger --language=" + language + " --cpd-output -o ";
		long startTime = System.nanoTime();
		for (String dir : sysDirs) {
			String reportDir = dir + reportDirSuffix;
			String command = com + reportDir + "/" + reportFileName + " " + dir;
			System.out.println(command);
			try {
				Runtime.getRuntime().exec("mkdir " + reportDir).waitFor();
				Process process = Runtime.getRuntime().exec(command);
				// the output is copied to the end before waitFor, so a full pipe never blocks it
				new ProcessOutputHandler(process.getInputStream(), System.out).run();
				exitVal = process.waitFor();
				System.out.println("exit val = " + exitVal);
				if (exitVal != 0)
					return exitVal;
			} catch (Exception e) {e.printStackTrace(); return 1;}
		}
		executionTime = (System.nanoTime() - startTime) / 1000000000.0;
		return exitVal;
	}

	@Override public double getExecutionTime() {return executionTime;}
	@Override public String getReportDirSuffix() {return reportDirSuffix;}
	@Override public String getReportFileName() {return reportFileName;}
	@Override public String getResultXMLFileName() {return resultXMLFileName;}
}
