// Stand-in for NiCad's scripts/Extract, which is in no registry (see CloneFinder):
// Extract <granularity> <language> <system folder> writes each method of the system, with its
// lines, to <system>_<granularity>.xml.
package detectors;

import java.io.File;

public class Extract {
	public static void main(String[] args) throws Exception {
		StringBuilder xml = new StringBuilder();
		for (File file : CloneFinder.files(new File(args[2]), "*.java"))
			for (CloneFinder.Fragment f : CloneFinder.methods(file))
				xml.append(CloneFinder.sourceTag(f) + "\n" + f.code + "\n</source>\n");
		CloneFinder.write(new File(args[2] + "_" + args[0] + ".xml"), xml.toString());
	}
}
