package controllers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Copies the lines of a process's output stream to a print stream until the stream ends.
 */
public class ProcessOutputHandler implements Runnable {
	private InputStream input = null;
	private PrintStream output = null;

	public ProcessOutputHandler(InputStream input, PrintStream output) {
		this.input = input;
		this.output = output;
	}

	public void run() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(input));
			String line = "";
			while ((line = reader.readLine()) != null) {
				output.println(line);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
