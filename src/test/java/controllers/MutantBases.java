package controllers;

import java.io.File;
import java.nio.file.Files;

/**
 * Test helper: a small Java code base, and mutant bases generated from it as FrameworkUI
 * starts the generation. Each file holds one method, so the lines of every method stay where
 * they are whichever method is copied and wherever the copy goes.
 */
public class MutantBases {

	/** root/code, with files p/F1.java to p/F<files>.java; method i stands on lines 4 to 8. */
	public static File codeBase(File root, int files) throws Exception {
		File code = new File(root, "code");
		new File(code, "p").mkdirs();
		for (int i = 1; i <= files; i++) {
			String source = "package p;\n\npublic class F" + i + " {\n"
					+ "\tpublic int method" + i + "(int value) {\n"
					+ "\t\tint result = value * " + i + ";\n"
					+ "\t\tresult = result + " + i + ";\n"
					+ "\t\treturn result;\n"
					+ "\t}\n}\n";
			Files.write(new File(code, "p/F" + i + ".java").toPath(), source.getBytes());
		}
		return code;
	}

	/**
	 * Generates mutants of the code base into root/mutants, listed in root/mutants/mutants.xml,
	 * in Automatic mode, or in Manual mode from the snippets folder when it is not null.
	 */
	public static File generate(File codeBase, int mutants, File snippets) throws Exception {
		File mutantBases = new File(codeBase.getParentFile(), "mutants");
		mutantBases.mkdirs();
		File xml = new File(mutantBases, "mutants.xml");
		Mutator mutator = Mutator.getInstance();
		mutator.setMutantsXMLFilePath(xml.getPath());
		mutator.setOriginalCodebasePath(codeBase.getPath());
		mutator.setMutantBasePath(mutantBases.getPath());
		mutator.setTotalMutant(mutants);
		if (snippets != null)
			mutator.setManualCreationOfSnippets(snippets.getPath());
		else
			mutator.setManualCreationOfSnippets(false);
		MutationWorker worker = new MutationWorker();
		worker.execute();
		worker.get();
		return xml;
	}
}
