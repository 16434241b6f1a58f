/*
 * Workbench tests that drive galradex's commands against two Java projects. The projects are built
 * once for the class and shared by every test. findClones opens a unit in the Java editor, sets a
 * text selection, runs the "galradex.EditorPopup" command through the handler service, then reads
 * the matches straight out of SimpleTreeView's private tree viewer. extractFromPackageExplorer
 * runs the Package Explorer command with a faked menu selection and pumps the display until the
 * job named "My Job" is done. After each test restoreDefaults resets three preferences and closes
 * all editors, so a test that changes them does not leak into the next.
 */
package galradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import galradex.detector.MatchOccurance;
import galradex.globals.UsageOptions;
import galradex.preferences.GalradexPreferencePage;
import galradex.preferences.PreferenceConstants;
import galradex.views.SimpleTreeView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of galradex in the Eclipse workbench, on a Java project with a few methods: total in
 * A, its copy in B and a copy with one line changed in C.
 */
public class GalradexTest {

	/**
	 * One method at class indentation, ending in a newline; A and B embed it unchanged, so their
	 * total methods are identical text.
	 */
	private static final String TOTAL = "\tpublic int total(int[] values) {\n"
			+ "\t\tint sum = 0;\n"
			+ "\t\tfor (int v : values) {\n"
			+ "\t\t\tsum += v;\n"
			+ "\t\t}\n"
			+ "\t\tcount++;\n"
			+ "\t\treturn sum;\n"
			+ "\t}\n";

	/**
	 * The statements of total with their tabs, from "int sum" through "return sum;\n" but without
	 * the closing brace line, six lines in all; this is the selection most tests make.
	 */
	private static final String BODY = TOTAL.substring(TOTAL.indexOf("\t\tint sum"), TOTAL.lastIndexOf("\t}\n"));

	/** Statements that hold an anonymous class. */
	private static final String RUN = "\t\tRunnable task = new Runnable() {\n"
			+ "\t\t\tpublic void run() {\n"
			+ "\t\t\t\tcount++;\n"
			+ "\t\t\t}\n"
			+ "\t\t};\n"
			+ "\t\ttask.run();\n";

	/**
	 * The "clones" project, taken from pack once the package exists.
	 */
	private static IJavaProject project;
	/**
	 * Package p in clones/src, holding A, B and C.
	 */
	private static IPackageFragment pack;
	private static IPackageFragment layered;

	private static String unit(String name, String method) {
		// Each class gets the fields count and label and a describe method that writes label and
		// decrements count, so a field renaming has both declarations and uses to change;
		// describe's string literal carries the class name, so describe differs from unit to unit.
		return "package p;\n\npublic class " + name + " {\n\tprivate int count;\n\tprivate String label;\n\n" + method
				+ "\n\tpublic String describe(String name) {\n\t\tlabel = name;\n\t\tString text = \"" + name + ": \" + name;\n"
				+ "\t\ttext = text.trim();\n\t\tcount--;\n\t\treturn text;\n\t}\n}\n";
	}

	/** A Java project with the given source folder and a package in it. */
	private static IPackageFragment createPackage(String name, String source, String packageName) throws Exception {
		// The project handle must be created and opened before its description can be read and
		// changed.
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		p.create(null);
		p.open(null);
		IProjectDescription description = p.getDescription();
		// With only the Java nature set, JavaCore.create yields a project the JDT model treats as
		// Java.
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		p.setDescription(description, null);
		IJavaProject javaProject = JavaCore.create(p);
		// Each path segment is created in turn, because a folder cannot be created before its
		// parent; for "src/main/java" this makes src, then src/main, then src/main/java, and src
		// ends as the innermost folder.
		IFolder src = null;
		for (String segment : source.split("/")) {
			src = src == null ? p.getFolder(segment) : src.getFolder(segment);
			src.create(true, true, null);
		}
		// The raw classpath is replaced by exactly the innermost folder and the default JRE, so
		// the project root itself is no source folder.
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()),
				JavaRuntime.getDefaultJREContainerEntry() }, null);
		return javaProject.getPackageFragmentRoot(src).createPackageFragment(packageName, true, null);
	}

	/**
	 * Runs once for the class; the projects stay in the workspace for every test, and creating
	 * them fails if a project of the same name already exists.
	 */
	@BeforeClass
	public static void createProject() throws Exception {
		pack = createPackage("clones", "src", "p");
		project = pack.getJavaProject();
		pack.createCompilationUnit("A.java", unit("A", TOTAL), true, null);
		pack.createCompilationUnit("B.java", unit("B", TOTAL), true, null);
		// C differs from A in one line of total only, so a strict search finds A and B, while a
		// looser threshold also admits C.
		pack.createCompilationUnit("C.java", unit("C", TOTAL.replace("sum += v;", "sum += v * 2;")), true, null);

		// a nested source folder, CRLF line ends with javadocs, an interface, an anonymous class
		layered = createPackage("layered", "src/main/java", "q");
		// L and M are identical to each other, with a javadoc above total and CRLF line ends,
		// which shifts every offset against the LF units.
		String javadoc = "\t/**\n\t * Adds the values.\n\t */\n";
		layered.createCompilationUnit("L.java", unit("L", javadoc + TOTAL).replace("\n", "\r\n").replace("package p", "package q"), true, null);
		layered.createCompilationUnit("M.java", unit("M", javadoc + TOTAL).replace("\n", "\r\n").replace("package p", "package q"), true, null);
		// An interface whose one method has no body.
		layered.createCompilationUnit("I.java", "package q;\r\n\r\npublic interface I {\r\n\tint size();\r\n}\r\n", true, null);
		// R holds the anonymous class statements of RUN inside its start method.
		layered.createCompilationUnit("R.java", "package q;\n\npublic class R {\n\tprivate int count;\n\n\tpublic void start() {\n"
				+ RUN + "\t}\n}\n", true, null);
	}

	@After
	public void restoreDefaults() {
		// IS_TYPE_3 is not reset here; its test resets it itself.
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setToDefault(PreferenceConstants.THRESHOLD);
		store.setToDefault(PreferenceConstants.IS_TYPE_2);
		store.setToDefault(PreferenceConstants.MIN_LINE_COUNT);
		// Closing without saving means the next findClones always opens a fresh editor on the
		// unit.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
	}

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * Runs a command with no triggering event and returns its handler's result.
	 */
	private static Object execute(String command) throws Exception {
		return PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(command, null);
	}

	/** Selects text of A.java in the Java editor and runs "Find Clones of Selection". */
	private static List<MatchOccurance> findClones(int offset, int length) throws Exception {
		return findClones(pack.getCompilationUnit("A.java"), offset, length);
	}

	/**
	 * The command is executed synchronously, and the view is read right after it returns, so the
	 * search must finish within the command.
	 */
	private static List<MatchOccurance> findClones(ICompilationUnit unit, int offset, int length) throws Exception {
		ITextEditor editor = (ITextEditor) JavaUI.openInEditor(unit);
		editor.getSelectionProvider().setSelection(new TextSelection(offset, length));
		execute("galradex.EditorPopup");
		TreeViewer viewer = get(SimpleTreeView.getView(), "viewer");
		List<MatchOccurance> matches = new ArrayList<MatchOccurance>();
		// The view's input is a Parentable whose children are all taken to be MatchOccurance
		// instances.
		for (Object child : ((galradex.views.Parentable) viewer.getInput()).getChildren())
			matches.add((MatchOccurance) child);
		return matches;
	}

	/**
	 * Reduces matches to the distinct file names they lie in, sorted, so an assertion like
	 * "[A.java, B.java]" depends neither on the match order nor on how many matches fall in one
	 * file.
	 */
	private static List<String> files(List<MatchOccurance> matches) {
		List<String> files = new ArrayList<String>();
		for (MatchOccurance match : matches)
			if (!files.contains(match.getFragmentInfo().getFilePath().lastSegment()))
				files.add(match.getFragmentInfo().getFilePath().lastSegment());
		files.sort(null);
		return files;
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object owner, String name) throws Exception {
		Class<?> type = owner.getClass();
		// Walks up from the owner's class to the first class declaring the field; if no class in
		// the chain declares it, the walk reaches Object's null superclass and throws.
		while (!java.util.Arrays.stream(type.getDeclaredFields()).anyMatch(f -> f.getName().equals(name)))
			type = type.getSuperclass();
		Field field = type.getDeclaredField(name);
		// Lets the test read private fields of the view and the preference page.
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	private static int offsetOfBody() throws Exception {
		return pack.getCompilationUnit("A.java").getSource().indexOf(BODY);
	}

	@Test
	public void theClonesOfASelectionAreShownAndTheThresholdAdmitsTheEditedCopy() throws Exception {
		List<MatchOccurance> matches = findClones(offsetOfBody(), BODY.length());
		// C stays out because one line of its body differs.
		assertEquals("[A.java, B.java]", files(matches).toString());
		assertTrue(page().isPartVisible(SimpleTreeView.getView()));

		// Raising the threshold to 20 admits C, whose body differs from A's in one of six lines.
		Activator.getDefault().getPreferenceStore().setValue(PreferenceConstants.THRESHOLD, 20);
		assertEquals("[A.java, B.java, C.java]", files(findClones(offsetOfBody(), BODY.length())).toString());
	}

	@Test
	public void anEmptySelectionAsksForACodeFragment() throws Exception {
		// One-element array, so the timer's anonymous class can hand the message back.
		final String[] message = new String[1];
		final Display display = Display.getCurrent();
		// The empty selection makes the command open a modal dialog that blocks findClones, so a
		// timer must find and close it; it polls every 100 ms and reschedules itself until a shell
		// titled "Information" appears.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					if ("Information".equals(shell.getText())) {
						message[0] = texts(shell);
						shell.close();
						return;
					}
				display.timerExec(100, this);
			}
		});
		// A zero-length selection at the body's offset.
		findClones(offsetOfBody(), 0);
		assertEquals("Please select code fragment", message[0]);
	}

	/**
	 * Concatenates the texts of all Labels in the composite, depth-first through nested
	 * composites; other controls' texts are ignored.
	 */
	private static String texts(Composite composite) {
		StringBuilder text = new StringBuilder();
		for (Control c : composite.getChildren()) {
			if (c instanceof Label)
				text.append(((Label) c).getText());
			if (c instanceof Composite)
				text.append(texts((Composite) c));
		}
		return text.toString();
	}

	/** Opens the match in the given file with "Open Source" and returns the text it selects. */
	private static String open(List<MatchOccurance> matches, String file) throws Exception {
		// If several matches lie in the file, the last one wins.
		MatchOccurance found = null;
		for (MatchOccurance match : matches)
			if (match.getFragmentInfo().getFilePath().lastSegment().equals(file))
				found = match;
		SimpleTreeView view = SimpleTreeView.getView();
		TreeViewer viewer = get(view, "viewer");
		viewer.setSelection(new StructuredSelection(found));
		// Every toolbar action titled "Open Source" is run against the viewer's current selection.
		for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems())
			if (item instanceof ActionContributionItem && "Open Source".equals(((ActionContributionItem) item).getAction().getText()))
				((ActionContributionItem) item).getAction().run();

		IEditorPart editor = page().getActiveEditor();
		// The action must have activated an editor on the match's own file.
		assertEquals(file, editor.getEditorInput().getName());
		return ((ITextSelection) ((ITextEditor) editor).getSelectionProvider().getSelection()).getText();
	}

	@Test
	public void openingAMatchSelectsItsLinesInItsFile() throws Exception {
		// B is a copy of A, so the text selected in B must equal BODY exactly.
		assertEquals(BODY, open(findClones(offsetOfBody(), BODY.length()), "B.java"));
	}

	@Test
	public void aNestedSourceFolderCRLFJavadocsAndAnInterfaceSpoilNoJob() throws Exception {
		// an interface method is as long as the minimum
		Activator.getDefault().getPreferenceStore().setValue(PreferenceConstants.MIN_LINE_COUNT, 1);
		// L has CRLF line ends, so BODY must be converted before it can be found in L's source.
		String body = BODY.replace("\n", "\r\n");
		ICompilationUnit l = layered.getCompilationUnit("L.java");
		List<MatchOccurance> matches = findClones(l, l.getSource().indexOf(body), body.length());
		assertEquals("[L.java, M.java]", files(matches).toString());
		// the match opens at its body, not one line early
		assertEquals(body, open(matches, "M.java"));

		// The extraction job must finish on a project whose source folder is nested, and create
		// the temporary package in that folder's root.
		extractFromPackageExplorer(layered.getJavaProject());
		assertTrue(((IPackageFragmentRoot) layered.getParent()).getPackageFragment(UsageOptions.tempPackName).exists());

		// a selection from one method into another that holds a method without a body between them
		String k = "package q;\n\npublic abstract class K {\n\tvoid a() {\n\t\ta();\n\t}\n\n\tabstract void g();\n\n\tvoid h() {\n\t\th();\n\t}\n}\n";
		ICompilationUnit unit = layered.createCompilationUnit("K.java", k, true, null);
		// The length runs from the start of "a();" to the end of "h();", 4 being the length of
		// "h();", so the selection crosses the bodiless g().
		assertEquals("[K.java]", files(findClones(unit, k.indexOf("a();"), k.indexOf("h();") + 4 - k.indexOf("a();"))).toString());
	}

	@Test
	public void aSelectionHoldingAnAnonymousClassIsWhollyThePattern() throws Exception {
		ICompilationUnit r = layered.getCompilationUnit("R.java");
		// The whole anonymous class is part of the pattern, and only R holds it.
		assertEquals("[R.java]", files(findClones(r, r.getSource().indexOf(RUN), RUN.length())).toString());
	}

	@Test
	public void withType2FindingClonesBeforeAnyPackageExplorerRunMakesTheTemporaryPackage() throws Exception {
		// Removes the temporary package and clears the cached one, so the find command has nothing
		// made beforehand.
		IPackageFragment temp = ((IPackageFragmentRoot) pack.getParent()).getPackageFragment(UsageOptions.tempPackName);
		if (temp.exists())
			temp.delete(true, null);
		UsageOptions.tempPackage = null;
		Activator.getDefault().getPreferenceStore().setValue(PreferenceConstants.IS_TYPE_2, true);

		assertEquals("[A.java, B.java]", files(findClones(offsetOfBody(), BODY.length())).toString());
		// In the copy of A, the field count has been renamed to var0.
		assertTrue(temp.getCompilationUnit("A.java").getSource().contains("private int var0;"));
	}

	@Test
	public void withType2TheClonesAreFoundAfterTheTemporaryPackagesProjectIsGone() throws Exception {
		// A throwaway project whose temporary package is made by the extraction and then deleted
		// along with the whole project.
		IPackageFragment gone = createPackage("gone", "src", "g");
		extractFromPackageExplorer(gone.getJavaProject());
		gone.getJavaProject().getProject().delete(true, null);
		Activator.getDefault().getPreferenceStore().setValue(PreferenceConstants.IS_TYPE_2, true);

		assertEquals("[A.java, B.java]", files(findClones(offsetOfBody(), BODY.length())).toString());
		// The search must have recreated the temporary package in clones/src and copied A there.
		assertTrue(((IPackageFragmentRoot) pack.getParent()).getPackageFragment(UsageOptions.tempPackName)
				.getCompilationUnit("A.java").exists());
	}

	/** Runs "Extract Methods for Clone Detection" on a Package Explorer selection and waits for its job. */
	private static void extractFromPackageExplorer(Object selected) throws Exception {
		IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
		// The snapshot carries the given object as the active menu selection, as a right-click in
		// the Package Explorer would.
		IEvaluationContext context = handlers.createContextSnapshot(true);
		context.addVariable(ISources.ACTIVE_MENU_SELECTION_NAME, new StructuredSelection(selected));
		final boolean[] done = new boolean[1];
		JobChangeAdapter listener = new JobChangeAdapter() {
			public void done(IJobChangeEvent event) {
				if (event.getJob().getName().equals("My Job"))
					done[0] = true;
			}
		};
		// The listener is added before the command runs, so a job that ends quickly is not missed.
		Job.getJobManager().addJobChangeListener(listener);
		handlers.executeCommandInContext(ParameterizedCommand.generateCommand(
				PlatformUI.getWorkbench().getService(org.eclipse.ui.commands.ICommandService.class)
						.getCommand("galradex.PackageExplorerPopup"), null), null, context);
		Display display = Display.getCurrent();
		// Pumps the UI event loop for at most 60000 ms, since the job may post work to this
		// thread; sleep waits for the next event when none is queued.
		long end = System.currentTimeMillis() + 60000;
		while (!done[0] && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
		// The listener is removed even on timeout, and the assertion then fails.
		Job.getJobManager().removeJobChangeListener(listener);
		assertTrue("the job ended", done[0]);
	}

	@Test
	public void thePackageExplorerJobMakesTheTemporaryPackageAndAFilePerMethod() throws Exception {
		File temp = new File(Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.TEMP_PATH));
		// Empties the TEMP_PATH directory, so the count below only sees files made by this run.
		for (File pc : temp.listFiles())
			pc.delete();
		extractFromPackageExplorer(pack);

		assertTrue(project.getPackageFragmentRoot(project.getProject().getFolder("src"))
				.getPackageFragment(UsageOptions.tempPackName).exists());
		// total and describe of A, B and C
		assertEquals(6, temp.list().length);
	}

	@Test
	public void withType2TheJobRenamesTheFieldsOfACopyOfEachUnit() throws Exception {
		Activator.getDefault().getPreferenceStore().setValue(PreferenceConstants.IS_TYPE_2, true);
		// Only B is extracted, with field renaming on.
		extractFromPackageExplorer(pack.getCompilationUnit("B.java"));

		ICompilationUnit copy = project.getPackageFragmentRoot(project.getProject().getFolder("src"))
				.getPackageFragment(UsageOptions.tempPackName).getCompilationUnit("B.java");
		assertTrue(copy.exists());
		String source = copy.getSource();
		// count becomes var0 and label var1, in both their declarations and their uses.
		assertTrue(source, source.contains("private int var0;") && source.contains("private String var1;")
				&& source.contains("var0++;") && source.contains("var1 = name;"));
		// The renaming happens in the copy; B itself keeps its field names.
		assertTrue(pack.getCompilationUnit("B.java").getSource().contains("private int count;"));
	}

	@Test
	public void thePreferencePageShowsTheDefaultsAndTheThresholdFollowsType3() throws Exception {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// The expected default values of the preference store; TEMP_PATH must name an existing
		// directory.
		assertEquals(2, store.getDefaultInt(PreferenceConstants.MATCH_UNIT));
		assertEquals(5, store.getDefaultInt(PreferenceConstants.MIN_LINE_COUNT));
		assertEquals(30, store.getDefaultInt(PreferenceConstants.MIN_TOKEN_COUNT));
		assertTrue(new File(store.getDefaultString(PreferenceConstants.TEMP_PATH)).isDirectory());

		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null,
				"galradex.preferences.GalradexPreferencePage", null, null);
		// Without blocking, open returns at once and the test can work the page while the dialog
		// is shown.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			GalradexPreferencePage galradexPage = (GalradexPreferencePage) dialog.getSelectedPage();
			org.eclipse.jface.preference.IntegerFieldEditor threshold = get(galradexPage, "thresholdField");
			org.eclipse.jface.preference.BooleanFieldEditor type3 = get(galradexPage, "type3Field");
			Composite parent = get(galradexPage, "fieldEditorParent");
			Text thresholdText = threshold.getTextControl(parent);
			// The threshold defaults to 0 and stays disabled while type 3 is off.
			assertEquals("0", thresholdText.getText());
			assertFalse(thresholdText.isEnabled());
			// A BooleanFieldEditor's description control is its checkbox Button.
			Button box = type3.getDescriptionControl(parent) instanceof Button ? (Button) type3.getDescriptionControl(parent) : null;
			assertNotNull(box);
			box.setSelection(true);
			// SWT's setSelection sends no Selection event, so the event is sent by hand to make
			// the page enable the threshold.
			box.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
			assertTrue(thresholdText.isEnabled());
			thresholdText.setText("25");
			// performOk writes the field editors' values into the preference store.
			assertTrue(galradexPage.performOk());
			assertEquals(25, store.getInt(PreferenceConstants.THRESHOLD));
			assertTrue(store.getBoolean(PreferenceConstants.IS_TYPE_3));
		} finally {
			dialog.close();
			// Runs even when an assertion fails, closing the dialog and resetting IS_TYPE_3, which
			// restoreDefaults leaves alone.
			store.setToDefault(PreferenceConstants.IS_TYPE_3);
		}
	}

	@Test
	public void theConfigurationCommandIsReachable() throws Exception {
		// The configuration handler returns null; any exception it throws fails the test.
		assertNull(execute("galradex.Configuration"));
	}
}
