/*
 * Runs the mutation window end to end from a test thread. Fields are filled and buttons clicked on
 * the event thread through reflection; the test then waits for the dialog the action opens, reads
 * its labels and closes it. Tests cover the highlighting of missing input, the formatted count
 * field, a full generate, verify, view and export run over all five detectors, and the reports of
 * failed steps. Each test gets a new FrameworkUI, but the ResultView window comes from
 * getInstance, so it is hidden after every test.
 */
package views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import controllers.MutantBases;

/**
 * Drives the "Mutation Framework" window as a user does, on a virtual display.
 */
public class FrameworkUITest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FrameworkUI ui;

	@Before
	public void openWindow() throws Exception {
		// Built on the event thread; invokeAndWait ensures ui is set before the test body runs.
		SwingUtilities.invokeAndWait(() -> ui = new FrameworkUI());
	}

	@After
	public void closeWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ui.dispose();
			ResultView.getInstance().setVisible(false);
		});
	}

	@SuppressWarnings("unchecked")
	private <T> T get(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	private <T> T onEDT(Callable<T> call) throws Exception {
		// A one-slot array carries the result out of the Runnable. Checked exceptions are wrapped,
		// so invokeAndWait rethrows them as an InvocationTargetException.
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	/** Clicks later, as a dialog that the click opens blocks until it is closed. */
	private void click(String owner, String button) throws Exception {
		// The owner "ui" picks this window, and any other name picks the ResultView.
		AbstractButton b = get(owner.equals("ui") ? ui : ResultView.getInstance(), button);
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Waits for the dialog with the given title and returns the text of its message. */
	private JDialog dialog(String title) throws Exception {
		// Polls 600 times at 100 ms, about a minute, before failing; only JDialogs that are
		// showing count.
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	private static String text(Container container) {
		StringBuilder text = new StringBuilder();
		// Collects label text depth first. A JLabel is itself a Container, so its children are
		// searched as well.
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel)
				text.append(((JLabel) c).getText());
			if (c instanceof Container)
				text.append(text((Container) c));
		}
		return text.toString();
	}

	private String close(String title) throws Exception {
		JDialog dialog = dialog(title);
		String message = text(dialog.getContentPane());
		SwingUtilities.invokeAndWait(dialog::dispose);
		return message;
	}

	private void set(String field, String text) throws Exception {
		JTextField f = get(ui, field);
		SwingUtilities.invokeAndWait(() -> f.setText(text));
	}

	@Test
	public void missingInputIsMarkedAndTheModeSwitchesTheSnippetsFolder() throws Exception {
		set("codebaseField", "");
		click("ui", "generateButton");
		// The empty code base is reported, and its field turns yellow.
		assertTrue(close("Input Required").contains("one or more input missing"));
		assertEquals(Color.yellow, onEDT(() -> ((JTextField) get(ui, "codebaseField")).getBackground()));

		set("codebaseField", "/some/code");
		set("mutNumField", "2");
		set("mutantLocationField", "/some/mutants");
		JComboBox<?> mode = get(ui, "mutationProcessCombo");
		// Manual mode shows the snippet folder field and relabels the count.
		SwingUtilities.invokeAndWait(() -> mode.setSelectedItem("Manual"));
		JTextField snippets = get(ui, "manualSnippetLocationField");
		assertTrue(onEDT(snippets::isVisible));
		assertEquals("Number of injection per snippet:", onEDT(() -> ((JLabel) get(ui, "mutantNumLabel")).getText()));
		click("ui", "generateButton");
		close("Input Required");
		// The empty snippet field turns yellow while the mutant location, now filled, is white
		// again, so each check recolours the fields.
		assertEquals(Color.yellow, onEDT(snippets::getBackground));
		assertEquals(Color.white, onEDT(() -> ((JTextField) get(ui, "mutantLocationField")).getBackground()));
		SwingUtilities.invokeAndWait(() -> mode.setSelectedItem("Automatic"));
		assertFalse(onEDT(snippets::isVisible));

		// verification needs a tool
		click("ui", "proceedButton");
		close("Input Required");
		// With no tool selected, the tool list is the field that gets marked.
		assertEquals(Color.yellow, onEDT(() -> ((JList<?>) get(ui, "toolList")).getBackground()));
	}

	@Test
	public void aCountOf1000ReadsBackAsTypedAndTheButtonLabelsShowWhole() throws Exception {
		JFormattedTextField count = get(ui, "mutNumField");
		// leaving the field commits what was typed and shows it formatted
		assertEquals("1000", onEDT(() -> {
			count.setText("1000");
			// commitEdit parses the text into the value and throws ParseException if it cannot;
			// setValue then redisplays it. Reading back "1000" means no grouping separator was
			// added.
			count.commitEdit();
			count.setValue(count.getValue());
			return count.getText();
		}));
		for (String name : new String[] { "proceedButton", "resultButton" }) {
			AbstractButton button = get(ui, name);
			// Each button must ask for at least the width its look-and-feel needs to show its
			// label.
			assertTrue(name, onEDT(() -> button.getPreferredSize().width >= button.getUI().getPreferredSize(button).width));
		}
	}

	@Test
	public void generatesVerifiesWithAllDetectorsShowsAndExportsTheResults() throws Exception {
		File code = MutantBases.codeBase(folder.getRoot(), 3);
		File mutants = folder.newFolder("mutants");
		set("codebaseField", code.getPath());
		set("mutNumField", "2");
		set("mutantLocationField", mutants.getPath());
		set("mutantXMLfileField", mutants.getPath() + "/mutants.xml");
		click("ui", "generateButton");
		assertTrue(close("Result").startsWith("Mutation complete"));

		JList<?> tools = get(ui, "toolList");
		assertEquals(5, (int) onEDT(() -> tools.getModel().getSize()));
		// Selects all five detectors.
		SwingUtilities.invokeAndWait(() -> tools.setSelectionInterval(0, 4));
		click("ui", "proceedButton");
		assertEquals("verification done", close("Result"));

		click("ui", "resultButton");
		JTable table = get(ResultView.getInstance(), "table");
		TableModel model = onEDT(table::getModel);
		assertEquals("Operators Total CloneDigger NiCad Scorpio SimScan Simian",
				onEDT(() -> {
					StringBuilder names = new StringBuilder();
					for (int c = 0; c < model.getColumnCount(); c++)
						names.append(c > 0 ? " " : "").append(model.getColumnName(c));
					return names.toString();
				}));
		assertEquals(1, model.getRowCount());
		// There is one operator row, and every detector and the total count both mutants; the
		// column name labels any failing check.
		for (int c = 1; c < 7; c++)
			assertEquals(model.getColumnName(c), 2, model.getValueAt(0, c));

		File csv = new File(folder.getRoot(), "results");
		// The export adds the chosen format to the path, so results becomes results.CSV.
		export(".CSV", csv);
		assertEquals("Operators, Total, CloneDigger, NiCad, Scorpio, SimScan, Simian\nmNC, 2, 2, 2, 2, 2, 2",
				new String(Files.readAllBytes(new File(csv.getPath() + ".CSV").toPath())));
		export(".XML", csv);
		String xml = new String(Files.readAllBytes(new File(csv.getPath() + ".XML").toPath()));
		// (?s) lets . cross lines. Total carries the time -1.0, while NiCad's time must be a
		// decimal number.
		assertTrue(xml, xml.matches("(?s)<kill-results>\\s*<result tool=\"Total\" time=\"-1.0\">\\s*"
				+ "<operator name=\"mNC\" count=\"2\"/>\\s*</result>.*<result tool=\"NiCad\" time=\"\\d+\\.\\d+\">.*"));
		// a folder that is not there cannot take the file
		File missing = new File(folder.getRoot(), "missing/results");
		export(".CSV", missing, "Export failed");
		// The failed export leaves no file behind.
		assertFalse(new File(missing.getPath() + ".CSV").exists());

		// a mutants file that is not there fails the verification
		set("mutantXMLfileField", mutants.getPath() + "/missing.xml");
		click("ui", "proceedButton");
		assertEquals("verification failed", close("Result"));
		// After a failed verification the result button is disabled.
		assertFalse(onEDT(() -> ((AbstractButton) get(ui, "resultButton")).isEnabled()));
	}

	@Test
	public void aFailedGenerationIsToldAsFailed() throws Exception {
		// a snippets folder without manualSnippets.xml
		set("codebaseField", MutantBases.codeBase(folder.getRoot(), 1).getPath());
		set("mutNumField", "1");
		set("mutantLocationField", folder.newFolder("mutants").getPath());
		set("mutantXMLfileField", folder.getRoot() + "/mutants/mutants.xml");
		JComboBox<?> mode = get(ui, "mutationProcessCombo");
		SwingUtilities.invokeAndWait(() -> mode.setSelectedItem("Manual"));
		set("manualSnippetLocationField", folder.newFolder("snippets").getPath());
		click("ui", "generateButton");
		// The failure comes back as a Result dialog, not as an exception.
		assertEquals("Mutation failed", close("Result"));
	}

	private void export(String format, File file) throws Exception {
		export(format, file, "Success");
	}

	/**
	 * Picks the format and clicks export later, since the Save dialog blocks, then approves the
	 * file on the event thread. The dialog with the given title must name the path followed by the
	 * extension.
	 */
	private void export(String format, File file, String title) throws Exception {
		JComboBox<?> combo = get(ResultView.getInstance(), "combo");
		SwingUtilities.invokeAndWait(() -> combo.setSelectedItem(format));
		click("view", "exportButton");
		JFileChooser chooser = (JFileChooser) find(dialog("Save").getContentPane(), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		assertTrue(close(title).contains(file.getPath() + format));
	}

	/**
	 * Returns the first component of the type in depth-first order, or null.
	 */
	private static Component find(Container container, Class<?> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				return c;
			if (c instanceof Container && find((Container) c, type) != null)
				return find((Container) c, type);
		}
		return null;
	}
}
