/*
 * Runs the editor command that searches for clones of the code selected in the active editor. The
 * selected text is turned into a pattern: comments are stripped by parsing it as a method body,
 * the result is reformatted, and it is fingerprinted into the shared ContentMapping. The methods
 * of the editor's project are then extracted through JavaModelVisitor. DetectionOffice is asked
 * for clones of the pattern, and the clone groups are handed to the tree view. The order is
 * pattern first, then project extraction, then search, and the search reads both back from
 * ContentMapping.
 */
package galradex;

import galradex.detector.ContentMapping;
import galradex.detector.DetectionOffice;
import galradex.detector.FragmentInfo;
import galradex.detector.Key;
import galradex.globals.MyCodeFormatter;
import galradex.globals.UsageOptions;
import galradex.views.CloneGroupTreeNode;
import galradex.views.SimpleTreeView;

import java.util.ArrayList;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;

public class EditorPopup extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		processForSelectedCode(event);

		return null;
	}

	private void processForSelectedCode(ExecutionEvent event) {

		IWorkbench workbench = Activator.getDefault().getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		// the currently active editor
		IEditorPart currentEditor = window.getActivePage().getActiveEditor();
		// The active editor is expected to be editing a workspace file, because its input supplies
		// both the path stored in the pattern fragment and the project whose methods are searched.
		FileEditorInput fei = (FileEditorInput) currentEditor.getEditorInput();
		IPath filePath = fei.getPath();
		String currentProjectName = fei.getFile().getProject().getName();

		// These stay at 0 and null unless a selection with positive length is found.
		int rOffset = 0, rLength = 0;
		String rstrs = null;

		IEditorSite site = currentEditor.getEditorSite();
		if (site == null)
			return;
		ISelectionProvider sp = site.getSelectionProvider();
		if (sp != null) {
			ISelection s = sp.getSelection();
			// An empty selection ends the command silently; only a non-empty one with zero length
			// gets the prompt below.
			if (!s.isEmpty()) {
				// The selection is expected to be a text selection, as an editor's selection
				// provider gives.
				rLength = ((ITextSelection) s).getLength();
				if (rLength > 0) {
					rOffset = ((ITextSelection) s).getOffset();
					rstrs = ((ITextSelection) s).getText();

					// The fragment's length is taken from the cleaned and formatted text, not from
					// the editor selection, so it matches the string that is fingerprinted. For
					// example, a 50-character selection holding a 10-character comment yields
					// whatever length the formatter produces from the remaining code, while the
					// offset still refers to the editor text.
					rstrs = codeWithoutComment(rstrs);
					MyCodeFormatter formatter = MyCodeFormatter.getFormatter();
					rstrs = formatter.formatCode(rstrs, 0);
					rLength = rstrs.length();

					FragmentInfo patternFragment = new FragmentInfo(0, // file ID
							filePath, // path
							rOffset, rLength); // starting offset and length
					ContentMapping.getContentMapping()
							.fingerprintFragment(patternFragment, rstrs);
					// Only the editor's own project is scanned for clone candidates.
					extractMethods(currentProjectName);
					searchCloneOfPattern(patternFragment);
				} else {
					MessageDialog.openInformation(
							HandlerUtil.getActiveShell(event), "Information",
							"Please select code fragment");
				}
			}
		}
	}

	private boolean isValidSelection(int offset, int length) {
		IWorkbench workbench = Activator.getDefault().getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		// the currently active editor
		IEditorPart currentEditor = window.getActivePage().getActiveEditor();

		return true;
	}

	/**
	 * Comments drop out because the body is regenerated from the parsed tree by
	 * MethodBodyExtractor rather than copied from the selected text. The selection must therefore
	 * read as statements inside a method body.
	 */
	private String codeWithoutComment(String selectedText) {

		// wrap the fragment in a method so it parses as a compilation unit
		StringBuilder code = new StringBuilder();
		code.append("class AClass {");
		code.append("public void aMethod(){");
		code.append(selectedText);
		code.append("}}");
		// JLS3 parses at the Java 5 language level.
		ASTParser parser = ASTParser.newParser(AST.JLS3);
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setSource(code.toString().toCharArray());
		CompilationUnit cu = (CompilationUnit) parser.createAST(null);

		MethodBodyExtractor bodyExtractor = new MethodBodyExtractor();
		cu.accept(bodyExtractor);
		return bodyExtractor.getMethodBody();
	}

	private void extractMethodsOfAllProjects() {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject[] projects = root.getProjects();
		for (IProject project : projects) {

			processProject(project);
		}
	}

	private void extractMethods(final String projectName) {

		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = root.getProject(projectName);
		if (project != null) {
			processProject(project);
		}
	}

	/**
	 * Returns null for a project without the Java nature. It also returns null when the nature
	 * check throws, which JDT does for a closed or missing project.
	 */
	private IJavaProject toJavaProject(IProject project) {
		try {
			if (!project.isNatureEnabled(JavaCore.NATURE_ID)) {
				return null;
			} else {
				return JavaCore.create(project);

			}
		} catch (CoreException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Non-Java projects are skipped without touching ContentMapping. For a Java project, the
	 * shared mapping's cleanUp runs before the visitor walks all of the project's children.
	 */
	private void processProject(IProject project) {
		IJavaProject javaProject = toJavaProject(project);
		if (javaProject != null) {
			ContentMapping.getContentMapping().cleanUp();
			JavaModelVisitor visitor = new JavaModelVisitor();
			visitor.visit(javaProject);
		}

	}

	private void searchCloneOfPattern(FragmentInfo patternFragment) {

		// The goal is set globally before detection, so later readers of UsageOptions see a
		// pattern search.
		UsageOptions.setGoal(UsageOptions.Goal.CLONES_OF_PATTERN);
		Key[][] allPatternFragments = ContentMapping.getContentMapping()
				.getAllFingerprintedFragmentsWithPattern(patternFragment);
		ContentMapping.getContentMapping().printAllFragmentsInfo();
		System.out.println("Pattern =\n" + patternFragment.toString());
		DetectionOffice detectionOffice = new DetectionOffice();

		try {
			ArrayList cloneSets = detectionOffice
					.detectClonesOfPattern(allPatternFragments);
			// Any exception from detection or from opening the view is printed, and the completion
			// message below is still printed.
			System.out.println(cloneSets.size() + " clone(s) found");

			CloneGroupTreeNode data = new CloneGroupTreeNode(cloneSets);
			// The view is opened first, so that it exists to take the data.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.showView("galradex.views.SimpleTreeView");
			SimpleTreeView view = SimpleTreeView.getView();
			if (view != null)
				view.setData(data);
		} catch (Exception e) {
			System.out.println("Exception at searchCloneOfPattern");
			e.printStackTrace();
		}

		System.out.println("Clone detection complete");
	}
}
