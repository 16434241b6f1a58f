// Stand-in for Simian, which is in no registry (see CloneFinder): java -jar simian-2.2.24.jar
// <folder>/**/<glob> prints each group of duplicate methods of the matching files, and exits with
// 1 when it found any, else 0.
package detectors;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Simian {
	public static void main(String[] args) throws Exception {
		List<File> files = new ArrayList<File>();
		for (String pattern : args) {
			int split = pattern.indexOf("/**/");
			files.addAll(split < 0 ? CloneFinder.files(new File(pattern), "*")
					: CloneFinder.files(new File(pattern.substring(0, split)), pattern.substring(split + 4)));
		}
		List<List<CloneFinder.Fragment>> groups = CloneFinder.cloneGroups(files);
		for (List<CloneFinder.Fragment> group : groups) {
			CloneFinder.Fragment first = group.get(0);
			System.out.println("Found " + (first.endLine - first.startLine + 1) + " duplicate lines in the following files:");
			for (CloneFinder.Fragment f : group)
				System.out.println(" Between lines " + f.startLine + " and " + f.endLine + " in " + new File(f.file).getAbsolutePath());
		}
		System.exit(groups.isEmpty() ? 0 : 1);
	}
}
