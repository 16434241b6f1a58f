/*
 * Runs RecallVerifier's configured verification on a Swing background thread; results are read
 * from RecallVerifier afterwards, not returned.
 */
package controllers;

import java.util.List;

import javax.swing.SwingWorker;

public class VerificationWorker extends SwingWorker<Object, Object> {

	@Override
	protected Object doInBackground() throws Exception {
		RecallVerifier.getInstance().startVerification();
		return null;
	}
	
	@Override
    protected void process(List<Object> list) {
    	
    }

	@Override
	protected void done() {
		
	}

}
