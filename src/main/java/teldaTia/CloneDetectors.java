package teldaTia;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

/**
 * The clone detectors the framework knows, where each one is installed and its runner. The
 * install folders come from xml/CloneDetectors.properties, relative to the working directory.
 */
public class CloneDetectors {
	private static CloneDetectors detectors = null;
	private String settingsFile = "xml/CloneDetectors.properties";
	private String[] toolNames = { "NiCad", "Simian", "SimScan", "Scorpio", "CloneDigger" };
	private Properties toolPaths = new Properties();

	private CloneDetectors() {
		try {
			FileReader reader = new FileReader(settingsFile);
			toolPaths.load(reader);
			reader.close();
		} catch (Exception e) {e.printStackTrace();}
	}

	public static CloneDetectors getInstance() {
		if (detectors == null) {
			detectors = new CloneDetectors();
		}
		return detectors;
	}

	public String[] getToolNames() {
		return toolNames.clone();
	}

	/**
	 * The runners start the tools with this folder as the working directory, so a relative path
	 * is made absolute against the current one.
	 */
	public String getToolPath(String name) {
		return new File(toolPaths.getProperty(name, "")).getAbsolutePath();
	}

	/**
	 * Returns null for a name that is not a tool, such as the results' Total column.
	 */
	public ToolRunner getToolRunner(String name) {
		if (name.equalsIgnoreCase("NiCad"))
			return NiCadRunner.getInstance();
		else if (name.equalsIgnoreCase("Simian"))
			return SimianRunner.getInstance();
		else if (name.equalsIgnoreCase("SimScan"))
			return SimScanRunner.getInstance();
		else if (name.equalsIgnoreCase("Scorpio"))
			return ScorpioRunner.getInstance();
		else if (name.equalsIgnoreCase("CloneDigger"))
			return CloneDiggerRunner.getInstance();
		return null;
	}
}
