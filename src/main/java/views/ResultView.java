/*
 * Shows per-operator counts in a single hidden Swing frame and saves them to disk. initTable fills
 * the table with an operator column, a total column and one column per tool. Close hides the
 * frame. Export opens a save dialog and writes whatever the table model currently holds as CSV or
 * XML, chosen in the combo box. XML export also looks up each column's execution time through the
 * CloneDetectors singleton.
 */
package views;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.TreeMap;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import models.ResultTableModel;

import teldaTia.CloneDetectors;
import teldaTia.ToolRunner;

public class ResultView extends JFrame implements ActionListener {

	private JPanel southPanel;
	private JPanel northPanel;
	private JButton exportButton;
	private JTable table;
	private JScrollPane scrollPane;
	private JButton closeButton;
	private JComboBox combo;
	private JLabel exportLabel;

	private JFileChooser fileChooser = null;
	/**
	 * Lazily created shared frame returned by getInstance.
	 */
	private static ResultView resultView = null;
	private int rowCount = 0;
	private int colCount = 0;

	private Object[][] values = null;

	/**
	 * initGUI sets a size of 454x315 first, and setBounds then replaces it, so the frame opens at
	 * 400x400.
	 */
	private ResultView() {
		initGUI();
		this.setBounds(300, 300, 400, 400);
		this.setVisible(false);
	}

	/**
	 * The first call builds the frame and later calls return that same frame; it stays hidden
	 * until a caller shows it.
	 */
	public static ResultView getInstance() {
		if (resultView == null) {
			resultView = new ResultView();
		}
		return resultView;
	}
	
	/**
	 * Builds column-major data where values[col][row] is one cell. For example, operators {A=3,
	 * B=5} and tools X and Y give four columns: values[0]=[A,B], values[1]=[3,5], then X's and Y's
	 * counts in their own key order. Rows line up only when each tool's inner map has the same
	 * keys as operators.
	 */
	public void initTable(TreeMap<String, Integer> operators, TreeMap<String, TreeMap<String, Integer>> result) {
		System.out.println("result column = " + result.size());
		rowCount = operators.size();
		colCount = result.size() + 2;

		String[] colNames = new String[colCount];
		colNames[0] = "Operators";
		colNames[1] = "Total";

		// Each column array takes its row order from TreeMap key order.
		values = new Object[colCount][];
		values[0] = operators.keySet().toArray(new String[] {});
		values[1] = operators.values().toArray(new Integer[] {});

		String[] tools = result.keySet().toArray(new String[] {});

		// tools is sorted by TreeMap, so tool columns appear alphabetically from index 2.
		for (int i = 2; i < values.length; i++) {
			String toolName = tools[i - 2];
			colNames[i] = toolName;
			values[i] = result.get(toolName).values().toArray(new Integer[] {});
		}

		ResultTableModel tableModel = new ResultTableModel(colNames, values);
		table.setModel(tableModel);
		table.validate();
	}

	private void initGUI() {
		try {
			{
				southPanel = new JPanel();
				getContentPane().add(southPanel, BorderLayout.SOUTH);
				{
					closeButton = new JButton();
					southPanel.add(closeButton);
					closeButton.setText("Close");
					closeButton.setActionCommand("close");
					closeButton.addActionListener(this);
				}
			}
			{
				northPanel = new JPanel();
				getContentPane().add(northPanel, BorderLayout.NORTH);

				exportLabel = new JLabel();
				northPanel.add(exportLabel);
				exportLabel.setText("Export results in: ");

				ComboBoxModel comboModel = new DefaultComboBoxModel(new String[] { ".CSV", ".XML" });
				
				combo = new JComboBox();
				northPanel.add(combo);
				combo.setModel(comboModel);

				exportButton = new JButton();
				northPanel.add(exportButton);
				exportButton.setText("Export");
				exportButton.setActionCommand("export");
				exportButton.addActionListener(this);
			}
			{
				scrollPane = new JScrollPane();
				getContentPane().add(scrollPane, BorderLayout.CENTER);
				{
					table = new JTable();
					scrollPane.setViewportView(table);
				}
			}
			this.setSize(454, 315);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		// Close only hides the frame, so the singleton and its table data survive for the next
		// getInstance call.
		if (command.equalsIgnoreCase("close")) {
			this.setVisible(false);
		} else if (command.equalsIgnoreCase("export")) {
			// The chooser is created once and reused, so later exports start in the last directory
			// used.
			if (fileChooser == null) {
				fileChooser = new JFileChooser();
			}
			int retVal = fileChooser.showSaveDialog(this);
			// A cancelled or failed dialog exports nothing.
			if (retVal == JFileChooser.APPROVE_OPTION) {
				String path = fileChooser.getSelectedFile().getPath();
				exportResult(path);
			}
		}
	}

	private void exportResult(String path) {
		// The selected extension is always appended, so choosing "out" with .CSV writes "out.CSV".
		String format = (String) combo.getSelectedItem();
		boolean saved = false;

		if (format.equalsIgnoreCase(".CSV"))
			saved = exportToCSV(path + format);

		else if (format.equalsIgnoreCase(".XML"))
			saved = exportToXML(path + format);

		// A false result from the writer, or a format that matches neither branch, shows the error
		// dialog.
		if (!saved) {
			JOptionPane.showMessageDialog(this, "Result could not be saved in \n" + path + format, "Export failed",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		JOptionPane.showConfirmDialog(this, "Result saved in \n" + path + format, "Success", JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Writes a header line of column names, then one line per row, with cells separated by ", ".
	 * Cells go out through string concatenation, so a null becomes "null". The last row has no
	 * trailing newline. Returns false only on an IOException.
	 */
	private boolean exportToCSV(String path) {
		TableModel model = table.getModel();
		PrintWriter writer;
		try {
			writer = new PrintWriter(new FileWriter(new File(path)));

			int colNum = model.getColumnCount();
			int rowNum = model.getRowCount();

			for (int i = 0; i < colNum; i++) {
				writer.write(model.getColumnName(i));
				if (i < colNum - 1)
					writer.write(", ");
			}

			writer.write("\n");

			for (int r = 0; r < rowNum; r++) {
				for (int c = 0; c < colNum; c++) {
					writer.write(model.getValueAt(r, c) + "");
					if (c < colNum - 1)
						writer.write(", ");
				}

				// The newline goes between rows, not after the last one.
				if (r < rowNum - 1)
					writer.print("\n");
			}

			writer.flush();
			writer.close();
			return true;

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes one result element per column from index 1, so the Total column gets an element too.
	 * Each operator row becomes a child carrying the name from column 0 and that column's count.
	 */
	private boolean exportToXML(String path) {
		TableModel model = table.getModel();
		PrintWriter writer;
		try {
			writer = new PrintWriter(new FileWriter(new File(path)));

			int colNum = model.getColumnCount();
			int rowNum = model.getRowCount();

			writer.write("<kill-results>");

			for (int c = 1; c < colNum; c++) {
				String toolName = model.getColumnName(c);

				// Stays -1 when no ToolRunner is registered under this column name.
				double execTime = -1;
				ToolRunner toolRunner = CloneDetectors.getInstance().getToolRunner(toolName);
				if (toolRunner != null)
					execTime = toolRunner.getExecutionTime();

				writer.write("\n\n\t<result tool=\"" + toolName + "\" time=\"" + execTime + "\">");

				for (int r = 0; r < rowNum; r++) {

					String opName = (String) model.getValueAt(r, 0);
					String killCount = model.getValueAt(r, c).toString();

					writer.write("\n\t\t<operator name=\"" + opName + "\" count=\"" + killCount + "\"/>");
				}

				writer.write("\n\t</result>");
			}
			writer.write("\n\n</kill-results>");
			writer.flush();
			writer.close();
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
