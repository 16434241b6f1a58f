package controllers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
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
		int exitVal = 1;
		try {
			// waitFor lets the rename finish before the backup is read. The paths are passed as
			// arguments of their own, so a path with spaces stays whole.
			Process p = Runtime.getRuntime().exec(new String[] { "mv", targetFile, backupFile });
			exitVal = p.waitFor();
			System.out.println(command + "Exit val = " + exitVal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// without the backup the target is left as it is
		if (exitVal != 0)
			return;

		try {
			PrintWriter inWriter = new PrintWriter(new FileWriter(new File(
					targetFile)));
			BufferedReader backupReader = new BufferedReader(new FileReader(new File(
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
				line = backupReader.readLine();
				if (line == null)
					break;
				inWriter.write(line + '\n');
				count++;

			}
			backupReader.close();

			inWriter.close();
			// PrintWriter keeps its write errors to itself
			if (inWriter.checkError())
				throw new IOException("could not write " + targetFile);
		} catch (Exception e) {
			e.printStackTrace();
			// the backup takes the target's place again, so the original content is kept
			new File(backupFile).renameTo(new File(targetFile));
			return;
		}
		command = "rm -f " + backupFile;
		try {
			Process p = Runtime.getRuntime().exec(new String[] { "rm", "-f", backupFile });
			System.out.println(command + "Exit val = " + p.waitFor());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
