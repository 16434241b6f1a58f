/*
 * Runs the NiCad clone detector once per system directory as an external process, echoes its
 * output, and times the whole batch in seconds. One shared instance holds fixed granularity,
 * language and rename settings, which the getters expose.
 */
package teldaTia;

import controllers.ProcessOutputHandler;

import java.io.File;

public class NiCadRunner implements ToolRunner {
	private static NiCadRunner runner = null;
	private String granularity = "functions";
	private String language = "java";
	private String renameOption = "consistent";
	private double executionTime = -1;

	private NiCadRunner() {
	}

	public static NiCadRunner getInstance() {
		if (runner == null) {
			runner = new NiCadRunner();
		}
		return runner;
	}

	public String getRenameOption() {
		return renameOption;
	}

	public String getGranularity() {
		return granularity;
	}

	public String getLanguage() {
		return language;
	}

	@Override
	public int runTool(String[] sysDirs) {
		int exitVal = 1;
		String nicadPath = CloneDetectors.getInstance().getToolPath("NiCad");
		// Built once per run, and each directory then adds its path and rename mode. For dir
		// "/a/sys" the defaults give "<path>/NiCad functions java /a/sys consistentrename".
		String command = nicadPath + "/" + "NiCad" + " " + granularity + " " + language;
		long startTime = System.nanoTime();
		for (String dir : sysDirs) {
			String com = command + " " + dir + " " + renameOption + "rename";
			System.out.println(com);
			try {
				// NiCad is started with its own folder as the working directory.
				Process process = Runtime.getRuntime().exec(com, null, new File(nicadPath));
				ProcessOutputHandler reader = new ProcessOutputHandler(process.getInputStream(), System.out);
				reader.run();
				exitVal = process.waitFor();
				System.out.println("exit val = " + exitVal);
				// The first failing directory ends the batch, so executionTime keeps its previous
				// value.
				if (exitVal != 0)
					return exitVal;
			} catch (Exception e) {e.printStackTrace(); return 1;}
		}
		executionTime = (System.nanoTime() - startTime) / 1000000000.0;
		return exitVal;
	}

	@Override
	public double getExecutionTime() {return executionTime;}

	@Override
	public String getReportDirSuffix() {return null;}

	@Override
	public String getReportFileName() {return null;}

	@Override
	public String getResultXMLFileName() {return null;}

}
