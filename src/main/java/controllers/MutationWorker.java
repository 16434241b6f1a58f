package controllers;

import javax.swing.SwingWorker;

/**
 * Runs the whole mutant generation off the Swing event thread and publishes no progress. Its
 * result is the generation's exit value, 0 when it succeeded.
 */
public class MutationWorker extends SwingWorker<Object, Object> {

	@Override
	protected Object doInBackground() throws Exception {
		return Mutator.getInstance().generateMutants();
	}
}
