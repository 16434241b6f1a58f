/*
 * Command handler whose execute does nothing and returns null, which handlers return when they
 * have no result.
 */
package galradex;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class Configuration extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		return null;
	}
}
