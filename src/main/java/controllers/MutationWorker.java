package controllers;

import javax.swing.SwingWorker;

/**
 * Runs the whole mutant generation off the Swing event thread and publishes no progress.
 */
public class MutationWorker extends SwingWorker<Object, Object> {

	@Override
	protected Object doInBackground() throws Exception {
		Mutator.getInstance().generateMutants();
		return null;
	}
}
