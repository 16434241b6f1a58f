/*
 * Contract each clone-detector runner fulfils: run over directories, expose time and report names.
 */
package teldaTia;

public interface ToolRunner {
	public int runTool(String[] sysDirs);
	public double getExecutionTime();
	public String getReportDirSuffix();
	public String getReportFileName();
	public String getResultXMLFileName();
}
