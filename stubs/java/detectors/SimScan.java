// Stand-in for SimScan, which is in no registry (see CloneFinder): java -jar simscan_all.jar
// <folder> -output <report folder> writes one line per group of duplicate methods,
// <folder name>/<file>:<start>-<end> for each, comma-separated, to duplicates_summary.txt.
package detectors;

import java.io.File;
import java.util.List;

public class SimScan {
	public static void main(String[] args) throws Exception {
		File system = new File(args[0]).getAbsoluteFile();
		StringBuilder summary = new StringBuilder();
		for (List<CloneFinder.Fragment> group : CloneFinder.cloneGroups(CloneFinder.files(system, "*.java"))) {
			String separator = "";
			for (CloneFinder.Fragment f : group) {
				String file = new File(f.file).getAbsolutePath().substring(system.getParent().length() + 1);
				summary.append(separator + file + ":" + f.startLine + "-" + f.endLine);
				separator = ",";
			}
			summary.append("\n");
		}
		CloneFinder.write(new File(args[2], "duplicates_summary.txt"), summary.toString());
	}
}
