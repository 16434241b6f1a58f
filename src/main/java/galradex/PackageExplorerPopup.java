/*
 * Handles a Package Explorer context-menu command: it takes the menu selection and does all work
 * in a background job, leaving execute to return at once. The job first creates a temporary
 * package in the first source folder of the first selected element's project, storing it in
 * UsageOptions.tempPackage. It then passes each selected Java element to one JavaModelVisitor. The
 * visitor is a field, so every run of this handler instance shares it. Progress is reported as 4
 * units: 3 for each Java element and 1 after all of them.
 */
package galradex;

import galradex.globals.UsageOptions;

import java.util.Iterator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * <p>
 * This class is responsible to accept user-interactions from Package Explorer Popup Menu.<br>
 * Users can initiate the processed of finding code clones from Package Explorer Popup Action.
 * </p>
 *
 */

public class PackageExplorerPopup extends AbstractHandler {
	
	private JavaModelVisitor modelVisitor = new JavaModelVisitor();
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The active menu selection is cast to a structured selection, since the handler iterates
		// it as a list of elements.
		IStructuredSelection selections = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);
		// create an eclipse job
		executeJob(event, selections);
		
		return null;
	}

	private void executeJob(final ExecutionEvent event,	final IStructuredSelection selections) {
		// The job runs later on a worker thread; selections and event are captured as final values
		// for it.
		Job job = new Job("My Job"){ // here we extend class 'Job' and override method 'run()'
			protected IStatus run(IProgressMonitor monitor){
				int totalWork = 4;
				monitor.beginTask("My Task", totalWork);
				// Cancellation is checked only once, before any work starts; a cancel request
				// after that does not stop the job.
				if(monitor.isCanceled()){
					 cancel(); // useful to stop the job
					return Status.CANCEL_STATUS;
				}
				monitor.subTask("obtaining temporary package");
				//create the temporary package
				createTempPackage(selections.getFirstElement());
				//proceed
				proceed(selections, monitor);
				monitor.worked(1);
				
				monitor.done();

				return Status.OK_STATUS;
			}
		};
		// A user job gets a progress dialog the user can see and send to the background.
		job.setUser(true);  /*set this true to enable progress monitor option for this job*/
		job.schedule(); /* starts the job */		
	}
	
	private void proceed(final IStructuredSelection selections, IProgressMonitor monitor) {
		Object aChoice;
		Iterator iter = selections.iterator();
		monitor.subTask("extracting code snippets");
		while (iter.hasNext()) {
			aChoice = iter.next();
			if (aChoice instanceof IJavaElement) {
				System.out.println("calling modelVisitor.visit()");
				try {
					// Exceptions are caught per element, so a failure on one selected element does
					// not stop the rest.
					modelVisitor.visit((IJavaElement) aChoice);
				}
				catch (Exception e) {
					System.out.println("exception at call to modelVisitor.visit()");
					e.printStackTrace();
				}
				monitor.worked(1);
				
				// These two units are reported without any further calls, finishing the three
				// units counted for this element.
				monitor.subTask("detecting code clones");
				monitor.worked(1);				
				monitor.worked(1);
				System.out.println("Clone detection complete");
			}
			else {
				System.out.println("unknown object");
			}
		}
	}

	/**
	 * Walks the raw classpath in order and uses the first source entry only, creating the
	 * temporary package there with force set. It returns null when the selection is not a Java
	 * element, when no source entry exists, or when any step throws.
	 */
	private IPackageFragment createTempPackage(Object obj) {
		System.out.println("creating temporary package");
		System.out.println("selection = " + obj.getClass());
		if (obj instanceof IJavaElement) {
			try {
				System.out.println("selection is a JavaElement");
				IJavaProject javaProject = ((IJavaElement) obj).getJavaProject();
				System.out.println("ClassPath entries");
				for (IClasspathEntry entry : javaProject.getRawClasspath()) {
					System.out.println(entry.getPath());
					if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE) {
						System.out.println("CPE_SOURCE:" + entry.getPath());
						IPackageFragmentRoot packRoot = javaProject.findPackageFragmentRoot(entry.getPath());
						IPackageFragment tempfragment = packRoot.createPackageFragment(UsageOptions.tempPackName, true, null);
						UsageOptions.tempPackage = tempfragment;
						return tempfragment;
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			System.out.println("selection is not java element");
			System.out.println(obj.getClass());
		}			
		return null;
	}
	
}
