/*
 * Points the NiCad, Scorpio and CloneDigger install folders at temporary ones holding a shell
 * script or jar that prints 100000 lines. It then runs extraction and the two runners under a
 * 60-second timeout, and restores each folder in a finally block. The folders are swapped by
 * reflection in CloneDetectors' properties, which getToolPath reads on each call.
 */
package controllers;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import teldaTia.CloneDetectors;
import teldaTia.CloneDiggerRunner;
import teldaTia.ScorpioRunner;

/**
 * Tools that print far more than a pipe holds still finish, because their output is read.
 */
public class ToolOutputTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * About 900 kB of output, 100000 lines of 9 bytes each; Verbose prints the same.
	 */
	private static final String PROGRESS = "yes progress | head -n 100000\n";

	/** Prints as much as the scripts' PROGRESS; Scorpio runs it from a jar. */
	public static class Verbose {
		/**
		 * Run as the jar's main class from its manifest.
		 */
		public static void main(String[] args) {
			for (int i = 0; i < 100000; i++)
				System.out.println("progress");
		}
	}

	/** Points the named tool at the given folder, and returns the folder it had. */
	private static String toolPath(String name, String path) throws Exception {
		// CloneDetectors has no setter, so its private properties are changed through reflection.
		Field field = CloneDetectors.class.getDeclaredField("toolPaths");
		field.setAccessible(true);
		// getToolPath makes the path absolute, so the folder that gets restored is the absolute
		// form of the old one.
		String old = CloneDetectors.getInstance().getToolPath(name);
		((Properties) field.get(CloneDetectors.getInstance())).setProperty(name, path);
		return old;
	}

	private static void script(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		// The #!/bin/sh line lets the file run as a program once it is marked executable.
		Files.write(file.toPath(), ("#!/bin/sh\n" + text).getBytes());
		file.setExecutable(true);
	}

	@Test(timeout = 60000)
	public void extractionFinishesThoughTheExtractScriptPrintsALot() throws Exception {
		File nicad = folder.newFolder("NiCad");
		String old = CloneDetectors.getInstance().getToolPath("NiCad");
		// The script prints the progress lines, then execs the Extract script of the earlier
		// folder with the same arguments, so extraction still produces its output.
		script(new File(nicad, "scripts/Extract"), PROGRESS + "exec " + old + "/scripts/Extract \"$@\"\n");
		toolPath("NiCad", nicad.getPath());
		try {
			// A result of 0 within the timeout shows the large output was read while Extract ran.
			assertEquals(0, Mutator.getInstance().extractCode(MutantBases.codeBase(folder.getRoot(), 1).getPath()));
		} finally {
			toolPath("NiCad", old);
		}
	}

	@Test(timeout = 60000)
	public void scorpioAndCloneDiggerFinishThoughTheyPrintALot() throws Exception {
		File scorpio = folder.newFolder("Scorpio");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Verbose.class.getName());
		// The jar holds only its manifest, so Class-Path points at the test classes' location for
		// Verbose to load.
		manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH,
				Verbose.class.getProtectionDomain().getCodeSource().getLocation().toString());
		new JarOutputStream(new FileOutputStream(new File(scorpio, "scorpio.jar")), manifest).close();
		File cloneDigger = folder.newFolder("CloneDigger");
		// The runner calls clonedigger with options and folders that this script ignores.
		script(new File(cloneDigger, "clonedigger"), PROGRESS);
		String[] dirs = { MutantBases.codeBase(folder.getRoot(), 1).getPath() };
		String oldScorpio = toolPath("Scorpio", scorpio.getPath());
		String oldCloneDigger = toolPath("CloneDigger", cloneDigger.getPath());
		try {
			// Both runners are called directly on a one-file code base and must exit with 0.
			assertEquals(0, ScorpioRunner.getInstance().runTool(dirs));
			assertEquals(0, CloneDiggerRunner.getInstance().runTool(dirs));
		} finally {
			toolPath("Scorpio", oldScorpio);
			toolPath("CloneDigger", oldCloneDigger);
		}
	}
}
