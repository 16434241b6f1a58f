// Stand-in for CloneDigger, which is in no registry (see CloneFinder): clonedigger
// --language=java --cpd-output -o <report> <folder> writes the groups of duplicate methods, each a
// duplication, in CPD's XML form.
package detectors;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class CloneDigger {
	public static void main(String[] args) throws Exception {
		List<String> options = Arrays.asList(args);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<pmd-cpd>\n");
		for (List<CloneFinder.Fragment> group : CloneFinder.cloneGroups(CloneFinder.files(new File(args[args.length - 1]), "*.java"))) {
			CloneFinder.Fragment first = group.get(0);
			xml.append("<duplication lines=\"" + (first.endLine - first.startLine + 1) + "\">\n");
			for (CloneFinder.Fragment f : group)
				xml.append("<file path=\"" + CloneFinder.xml(new File(f.file).getAbsolutePath()) + "\" line=\"" + f.startLine + "\"/>\n");
			xml.append("</duplication>\n");
		}
		CloneFinder.write(new File(options.get(options.indexOf("-o") + 1)), xml.append("</pmd-cpd>\n").toString());
	}
}
