package teldaTia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class SimianRunner implements ToolRunner {
	private static SimianRunner runner = null;
	private String reportDirSuffix = "_SimianReport";
	private String reportFileName = "result_simian.txt";
	private String resultXMLFileName = "result_simian.xml";
	private String sourceExtension = "java";
	private double executionTime = -1;

	private SimianRunner() {
	}

	public static SimianRunner getInstance() {
		if (runner == null) {
			runner = new SimianRunner();
		}
		return runner;
	}

	/**
	 * Simian exits with 0 when it finds no clone and 1 when it finds some; any other value stops
	 * the loop and is returned. A directory that it cannot be run on stops the loop with 2.
	 */
	@Override
	public int runTool(String[] sysDirs) {
		int exitVal = 1;
		String simianPath = CloneDetectors.getInstance().getToolPath("Simian");
		String com = "java -Xms250m -Xmx750m -jar " + simianPath + "/simian-2.2.24.jar ";
		long startTime = System.nanoTime();
		for (String dir : sysDirs) {
			// The report goes to "<dir>_SimianReport/result_simian.txt" beside dir. If it cannot
			// be opened the writer is null and the write below throws.
			PrintWriter writer = createReportFile(dir);
			String command = com + dir + "/**/*." + sourceExtension;
			System.out.println(command);
			try {
				Process process = Runtime.getRuntime().exec(command);
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line = "";
				while ((line = reader.readLine()) != null) {
					writer.write(line + "\n");
				}
				exitVal = process.waitFor();
				// Closed only after all output lines have been copied into the report.
				writer.close();
				System.out.println("exit val = " + exitVal + " (for Simian, the exitValue is normally 1)");
				if (exitVal > 1)
					return exitVal;
			} catch (Exception e) {e.printStackTrace(); return 2;}
		}
		// It stays -1 after an early return.
		executionTime = (System.nanoTime() - startTime) / 1000000000.0;
		return exitVal;
	}

	private PrintWriter createReportFile(String path) {
		PrintWriter writer = null;
		int ind = path.lastIndexOf('/');
		String dirPath = path.substring(0, ind);
		String dirName = path.substring(ind + 1) + reportDirSuffix;
		String filePath = dirPath + "/" + dirName + "/" + reportFileName;
		System.out.println("report path:" + filePath);
		try {
			String command = "mkdir " + dirPath + "/" + dirName;
			Runtime.getRuntime().exec(command).waitFor();
			writer = new PrintWriter(new FileWriter(new File(filePath)));
		} catch (Exception e) {e.printStackTrace();}
		return writer;
	}

	@Override public double getExecutionTime() {return executionTime;}
	@Override public String getReportDirSuffix() {return reportDirSuffix;}
	@Override public String getReportFileName() {return reportFileName;}
	@Override public String getResultXMLFileName() {return resultXMLFileName;}
}
