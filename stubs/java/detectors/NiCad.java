// Stand-in for NiCad's clone detection, which is in no registry (see CloneFinder):
// NiCad <granularity> <language> <system folder> <option>rename writes the clone classes of the
// system to <system>_<granularity>-<option>-clones/<name>_<granularity>-<option>-clones-0.3.xml.
package detectors;

import java.io.File;
import java.util.List;

public class NiCad {
	public static void main(String[] args) throws Exception {
		File system = new File(args[2]);
		String name = system.getName() + "_" + args[0] + "-" + args[3].replace("rename", "") + "-clones";
		File report = new File(system.getParentFile(), name + "/" + name + "-0.3.xml");
		StringBuilder xml = new StringBuilder("<clones>\n");
		List<List<CloneFinder.Fragment>> groups = CloneFinder.cloneGroups(CloneFinder.files(system, "*.java"));
		for (List<CloneFinder.Fragment> group : groups) {
			CloneFinder.Fragment first = group.get(0);
			xml.append("<clone nlines=\"" + (first.endLine - first.startLine + 1) + "\" similarity=\"100\">\n");
			for (CloneFinder.Fragment f : group)
				xml.append(CloneFinder.sourceTag(f) + "</source>\n");
			xml.append("</clone>\n");
		}
		CloneFinder.write(report, xml.append("</clones>\n").toString());
		System.out.println(groups.size() + " clone classes in " + report);
	}
}
