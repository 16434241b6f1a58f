package controllers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CodeInjector {
	private static CodeInjector injector = null;

	private CodeInjector() {

	}

	/**
	 * Creates the single instance lazily on the first call.
	 */
	public static CodeInjector getInstance() {
		if (injector == null)
			injector = new CodeInjector();
		return injector;
	}

	/**
	 * Inserts lines before 1-based line location. Location one past the last line appends, and any
	 * other out-of-range value writes the file back unchanged.
	 */
	public void injectCode(String targetFile, int location, String lines[]) {
		String backupFile = targetFile + ".back";
		String command = "mv " + targetFile + " " + backupFile;
		try {
			// waitFor lets the rename finish before the backup is read.
			Process p = Runtime.getRuntime().exec(command);
			System.out.println(command + "Exit val = " + p.waitFor());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			PrintWriter inWriter = new PrintWriter(new FileWriter(new File(
					targetFile)));
			BufferedReader inTest = new BufferedReader(new FileReader(new File(
					backupFile)));
			String line = "";
			int count = 1;

			while (true) {
				// insert the given lines before line number "location"
				if (count == location) {
					for (int pos = 0; pos < lines.length; pos++) {
						// Every line is ended with '\n', whatever ending the original used.
						inWriter.write(lines[pos] + '\n');
					}
				}
				line = inTest.readLine();
				if (line == null)
					break;
				inWriter.write(line + '\n');
				count++;

			}
			inTest.close();

			inWriter.close();
		} catch (Exception e) {
			e.printStackTrace();

		}
		command = "rm -f " + backupFile;
		try {
			Process p = Runtime.getRuntime().exec(command);
			System.out.println(command + "Exit val = " + p.waitFor());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
