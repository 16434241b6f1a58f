/*
 * Builds a Swing window that gathers paths and a count for mutant generation and a set of clone
 * detectors for verification, then passes them to the shared Mutator and RecallVerifier instances
 * and runs a MutationWorker or VerificationWorker in the background. The Proceed, Results and
 * Generate buttons and the mode combo route through actionPerformed to the matching handler, while
 * the Exit button, the Cancel buttons and the "..." chooser buttons have their own listeners. Each
 * worker reports back through propertyChange; when its state reaches DONE, the handler hides the
 * progress pane, re-enables the buttons it disabled and shows a result dialog. Results is enabled
 * only after a verification whose get() did not throw, and isResultUptodate makes displayResults
 * rebuild the result table once after each new verification.
 */
package views;

import controllers.MutantSearch;
import controllers.MutationWorker;
import controllers.Mutator;
import controllers.RecallVerifier;
import controllers.VerificationWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import teldaTia.CloneDetectors;

/**
 * Main window of the mutation framework GUI. Collects the input for mutant
 * generation and for the verification of the mutants with the selected clone
 * detectors, and reacts to the push-button actions.
 */

public class FrameworkUI extends JFrame implements ActionListener,
		PropertyChangeListener {

	private JPanel southPanel, centerPanel, northPanel, verificationLeftSplitPanel, mutationSplitLeftPane;
	private JSplitPane mutationProgressSplitPane, verificationProgressSplitPane;
	private JScrollPane verificationRightSplitPanel, mutationScrollPane;
	private JLabel toolsLabel, mutantXMLfileLabel, mutantLocationlabel,mutantNumLabel, codeBaseLabel,
			verificationInstructionLabel, cancelMutationLabel, mutationProcessLabel;

	private JButton mutantLocationSelectButton, proceedButton, resultButton,
			exitButton, generateButton, mutConfigButton, codebaseButton,
			cancelMutationButton, cancelVerificationButton,
			mutantXMLfileSelectButton, manualSnippetLocationButton;

	private JTextField codebaseField, mutNumField, mutantXMLfileField,
			mutantLocationField, manualSnippetLocationField;

	private JTextArea verificationMsgArea, mutationMsgArea;
	private JProgressBar mutationProgressBar;
	/**
	 * Stays null until initGUI builds the verification pane, so it must not be touched before the
	 * constructor has called initGUI.
	 */
	private JProgressBar verificationProgressBar = null;

	/**
	 * Created by the constructor only after initGUI returns. The "..." listeners read these fields
	 * when clicked rather than when built, so they see the choosers.
	 */
	private JFileChooser xmlFileChooser = null, directoryChooser = null;
	private JList toolList;
	private JComboBox mutationProcessCombo;

	/**
	 * False until displayResults builds the table. proceedToVerification sets it back to false so
	 * that the next Results press rebuilds the table from the new kill results.
	 */
	private boolean isResultUptodate = false;

	public FrameworkUI() {
		this.initGUI();
		this.setVisible(true);

		this.setTitle("Mutation Framework");
		// initGUI leaves both progress panes and the snippet widgets visible. They are hidden here
		// after the frame is shown, which is why validate() follows, and hiding the snippet
		// widgets matches the combo's first entry, "Automatic".
		this.verificationProgressSplitPane.setVisible(false);
		this.mutationProgressSplitPane.setVisible(false);
		this.manualSnippetLocationButton.setVisible(false);
		this.manualSnippetLocationField.setVisible(false);		
		
		validate();
		this.createXMLFileChooser();
		this.createDirectoryChooser();

		// Closing the window and pressing Exit both end in shutDown, so the close button ends the
		// whole JVM instead of only disposing the frame.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				shutDown();
			}
		});
	}

	public static void main(String[] args) {
		// The frame is built on the event dispatch thread, as Swing requires for creating and
		// changing components.
		javax.swing.SwingUtilities.invokeLater(FrameworkUI::new);
	}

	/**
	 * Lays out three BorderLayout regions: north holds the mutation progress pane, south holds
	 * Proceed, Results and Exit, and the center holds the input grid plus the verification
	 * progress pane. Any exception is only printed, so a failure leaves a partly built window and
	 * later accesses to unbuilt fields would fail.
	 */
	private void initGUI() {
		try {
			this.northPanel = new JPanel();
			GridBagLayout northPanelLayout = new GridBagLayout();
			getContentPane().add(this.northPanel, BorderLayout.NORTH);
			// One row and four equally weighted columns; the split pane below spans all four
			// through gridwidth 4, with 30 pixel margins on each side.
			northPanelLayout.rowWeights = new double[] { 0.1 };
			northPanelLayout.rowHeights = new int[] { 7 };
			northPanelLayout.columnWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
			northPanelLayout.columnWidths = new int[] { 7, 7, 7, 7 };
			this.northPanel.setLayout(northPanelLayout);
			{
				this.mutationProgressSplitPane = new JSplitPane();
				this.northPanel.add(this.mutationProgressSplitPane,
						new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
								GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(5,
										30, 0, 30), 0, 0));
				this.mutationProgressSplitPane.setContinuousLayout(true);
				this.mutationProgressSplitPane.setVisible(true);
				this.mutationProgressSplitPane.setPreferredSize(new Dimension(
						257, 90));
				{
					// GridLayout(0, 1) stacks the label, progress bar and Cancel button in a
					// single column and adds rows as needed.
					this.mutationSplitLeftPane = new JPanel();
					GridLayout mutationSplitLeftPaneLayout = new GridLayout(0,
							1);
					mutationSplitLeftPaneLayout.setColumns(1);
					mutationSplitLeftPaneLayout.setRows(0);
					mutationSplitLeftPaneLayout.setHgap(5);
					mutationSplitLeftPaneLayout.setVgap(5);
					this.mutationProgressSplitPane.add(
							this.mutationSplitLeftPane, JSplitPane.LEFT);
					this.mutationSplitLeftPane
							.setPreferredSize(new Dimension(257, 30));
					this.mutationSplitLeftPane
							.setLayout(mutationSplitLeftPaneLayout);
					{
						this.cancelMutationLabel = new JLabel("Please wait...");
						this.mutationSplitLeftPane.add(this.cancelMutationLabel);
						this.cancelMutationLabel.setText("Please wait...");
					}
					{
						this.mutationProgressBar = new JProgressBar();
						this.mutationSplitLeftPane.add(this.mutationProgressBar);
						this.mutationProgressBar.setValue(0);
						// Starts animated with no measurable progress;
						// initializeMutationProgressDisplay puts it back into this state before
						// each run.
						this.mutationProgressBar.setIndeterminate(true);
						this.mutationProgressBar.setStringPainted(true);
					}
					{
						this.cancelMutationButton = new JButton();
						this.mutationSplitLeftPane.add(this.cancelMutationButton);
						this.cancelMutationButton.setText("Cancel");
						this.cancelMutationButton
								.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent event) {
										verificationMsgArea.append("not implemented yet");
									}
								});
					}
				}
				{
					this.mutationScrollPane = new JScrollPane();
					this.mutationProgressSplitPane.add(this.mutationScrollPane,
							JSplitPane.RIGHT);
					{
						this.mutationMsgArea = new JTextArea();
						this.mutationScrollPane
								.setViewportView(this.mutationMsgArea);
						this.mutationMsgArea.setRows(6);
					}

				}

			}
			{
				this.southPanel = new JPanel();
				getContentPane().add(this.southPanel, BorderLayout.SOUTH);
				this.southPanel.setPreferredSize(new Dimension(608, 34));
				{
					this.proceedButton = new JButton();
					this.southPanel.add(this.proceedButton);
					this.proceedButton.setText("Proceed");
					// The action command, not the button text, is what actionPerformed compares,
					// so changing "Proceed" on screen does not affect routing.
					this.proceedButton.setActionCommand("proceed");
					this.proceedButton.setPreferredSize(new Dimension(92, 22));
					this.proceedButton.addActionListener(this);
				}
				{
					this.resultButton = new JButton();
					this.southPanel.add(this.resultButton);
					this.resultButton.setText("Results");
					this.resultButton.setActionCommand("results");
					this.resultButton.setPreferredSize(new Dimension(87, 22));
					// Disabled until a verification finishes without get() throwing, since before
					// that there are no kill results to show.
					this.resultButton.setEnabled(false);
					this.resultButton.addActionListener(this);
				}
				{
					this.exitButton = new JButton();
					this.southPanel.add(this.exitButton);
					this.exitButton.setText("Exit");
					this.exitButton.setPreferredSize(new Dimension(70, 22));
					this.exitButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent event) {
							shutDown();
						}
					});
				}
			}
			{
				this.centerPanel = new JPanel();
				getContentPane().add(this.centerPanel, BorderLayout.CENTER);
				GridBagLayout centerPanelLayout = new GridBagLayout();
				this.centerPanel.setBorder(BorderFactory
						.createEtchedBorder(EtchedBorder.LOWERED));
				// Twelve rows: rows 0 and 7 hold no component and act as spacers. Row 10 has
				// weight 0 and height 53 to leave room for the tool list, which spans rows 9 and
				// 10, and row 11 holds the verification progress pane.
				centerPanelLayout.rowWeights = new double[] { 0.1, 0.1, 0.1,
						0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.0, 0.1 };
				centerPanelLayout.rowHeights = new int[] { 7, 7, 20, 7, 7, 7,
						20, 7, 20, 20, 53,20 };
				centerPanelLayout.columnWeights = new double[] { 0.0, 0.0, 0.0,
						0.1 };
				// Column widths are minimums: 230 for the labels, 100 and 133 for fields that may
				// span both, and column 3 for the "..." buttons.
				centerPanelLayout.columnWidths = new int[] { 230, 100, 133, 7 };
				this.centerPanel.setLayout(centerPanelLayout);
				{
					this.centerPanel.setPreferredSize(new Dimension(664, 392));
				}

				{
					this.codeBaseLabel = new JLabel();
					this.centerPanel.add(this.codeBaseLabel,
							new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE, new Insets(5, 30,
											0, 0), 0, 0));
					this.codeBaseLabel.setText("Location of original code-base:");
				}
				{
					this.codebaseField = new JTextField();
					// handleFileChoice calls getName().equals on every field passed to it, so
					// every field given to a chooser must have a name set here.
					this.codebaseField.setName("codebaseField");
					// Not editable, so the path can only come from the directory chooser.
					this.codebaseField.setEditable(false);
					this.centerPanel.add(this.codebaseField,
							new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(
											5, 0, 0, 0), 0, 0));
				}
				{
					this.codebaseButton = new JButton();
					this.centerPanel.add(this.codebaseButton,
							new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE, new Insets(5, 5,
											0, 30), 0, 0));
					this.codebaseButton.setText("...");
					this.codebaseButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent event) {
							handleFileChoice(codebaseField,directoryChooser);
						}
					});
				}
				{
					this.mutantNumLabel = new JLabel();
					this.centerPanel.add(this.mutantNumLabel,
							new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(5, 30, 0, 0), 0, 0));
					this.mutantNumLabel
							.setText("Number of mutants to generate:");
				}
				{
					// without grouping, so that the count reads back as the number typed
					NumberFormat mutNumFormat = NumberFormat.getIntegerInstance();
					mutNumFormat.setGroupingUsed(false);
					// getText() is what generateMutants parses with Integer.parseInt, so text that
					// is not a plain integer makes that parse throw there.
					// inputForMutationAvailable only checks that the text is non-empty.
					this.mutNumField = new JFormattedTextField(mutNumFormat);
					this.centerPanel.add(this.mutNumField,
							new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(
											5, 0, 0, 0), 0, 0));
				}
				{
					this.mutConfigButton = new JButton();
					this.mutConfigButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent event) {
							JOptionPane.showMessageDialog(null,
									"Not implemented yet");
						}
					});
					this.centerPanel.add(this.mutConfigButton,
							new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE, new Insets(5, 0, 0,
											0), 0, 0));
					this.mutConfigButton.setText("Configure Mutation");
				}
				{
					this.generateButton = new JButton();
					this.centerPanel.add(this.generateButton,
							new GridBagConstraints(2, 6, 1,
									1, 0.0, 0.0,
									GridBagConstraints.EAST,
									GridBagConstraints.NONE, new Insets(5, 0,
											5, 0), 0, 0));
					this.generateButton.setText("Generate Mutants");
					// Routed by actionPerformed to generateMutants.
					this.generateButton.setActionCommand("generate");
					this.generateButton.addActionListener(this);					
				}
				{
					this.mutantLocationlabel = new JLabel();
					this.centerPanel.add(this.mutantLocationlabel,
							new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(5, 30, 0, 0), 0, 0));
					this.mutantLocationlabel.setText("Location of mutant-bases:");
				}
				{
					this.mutantLocationField = new JTextField();
					this.mutantLocationField.setEditable(false);
					this.centerPanel.add(this.mutantLocationField,
							new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(
											5, 0, 0, 0), 0, 0));
					// This exact name makes handleFileChoice also rewrite the XML file field when
					// a mutant-base directory is chosen.
					this.mutantLocationField.setName("mutantLocationField");
				}
				{
					this.mutantLocationSelectButton = new JButton();
					this.centerPanel.add(this.mutantLocationSelectButton,
							new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE, new Insets(5, 5,
											0, 30), 0, 0));
					this.mutantLocationSelectButton.setText("...");
					this.mutantLocationSelectButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent event) {
							handleFileChoice(mutantLocationField, directoryChooser);
						}
					});
				}
				{
					this.mutantXMLfileLabel = new JLabel();
					this.centerPanel.add(this.mutantXMLfileLabel,
							new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE,
									new Insets(5, 30, 0, 0), 0, 0));
					this.mutantXMLfileLabel.setText("XML File with list of mutants:");
				}
				{
					this.mutantXMLfileField = new JTextField();
					this.centerPanel.add(this.mutantXMLfileField,
							new GridBagConstraints(1, 5, 2, 1, 1.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.HORIZONTAL, new Insets(
											5, 0, 0, 0), 0, 0));
					// Editable and prefilled with a relative name. Both input checks only require
					// non-empty text and never check that the file exists.
					this.mutantXMLfileField.setText("mutants.xml");
					this.mutantXMLfileField.setName("mutantXMLfileField");
				}
				{
					this.mutantXMLfileSelectButton = new JButton();
					this.centerPanel.add(this.mutantXMLfileSelectButton,
							new GridBagConstraints(3, 5, 1,
									1, 0.0, 0.0,
									GridBagConstraints.WEST,
									GridBagConstraints.NONE, new Insets(5, 5,
											0, 30), 0, 0));
					this.mutantXMLfileSelectButton.setText("...");
					this.mutantXMLfileSelectButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent event) {
							// Uses the XML chooser, which selects files only and lists only files
							// ending in .xml.
							handleFileChoice(mutantXMLfileField,xmlFileChooser);
						}
					});
					
				}
				{
					this.verificationInstructionLabel = new JLabel();
					this.centerPanel.add(this.verificationInstructionLabel,
							new GridBagConstraints(0, 8, 4, 1, 0.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.NONE, new Insets(0, 0,
											5, 0), 0, 0));
					this.verificationInstructionLabel
							.setText("...For verification, from the list below choose the Clone Detectors to examine...");
				}
				{
					this.toolsLabel = new JLabel();
					this.centerPanel.add(this.toolsLabel,
							new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.NONE, new Insets(0, 0, 0,
											0), 0, 0));
					this.toolsLabel.setText("Clone detectors to examine:");
				}
				{
					// The tool names are provided by CloneDetectors.
					DefaultComboBoxModel toolListModel = new DefaultComboBoxModel(CloneDetectors.getInstance().getToolNames());
					this.toolList = new JList();
					JScrollPane toolsScrollPane = new JScrollPane(this.toolList);
					this.centerPanel.add(toolsScrollPane,
							new GridBagConstraints(1, 9, 2, 2,
									1.0, 1.0, 
									GridBagConstraints.CENTER,
									GridBagConstraints.BOTH, 
									new Insets(0, 0, 5, 0), 0, 0));
					this.toolList.setModel(toolListModel);
					this.toolList
							.setBorder(BorderFactory
									.createEtchedBorder(EtchedBorder.LOWERED));
				}
				{
					this.verificationProgressSplitPane = new JSplitPane();
					// Row 11 across all four columns; hidden by the constructor, shown by
					// initializeVerificationProgressDisplay and hidden again when the worker
					// reaches DONE.
					this.centerPanel.add(this.verificationProgressSplitPane,
							new GridBagConstraints(0, 11, 4, 1, 0.0, 0.0,
									GridBagConstraints.CENTER,
									GridBagConstraints.BOTH, new Insets(
											0, 30, 5, 30), 0, 0));
					{
						this.verificationLeftSplitPanel = new JPanel();
						GridLayout verificationProgressSplitPanelLayout = new GridLayout(
								0, 1);
						verificationProgressSplitPanelLayout.setRows(0);
						verificationProgressSplitPanelLayout.setColumns(1);
						verificationProgressSplitPanelLayout.setHgap(5);
						verificationProgressSplitPanelLayout.setVgap(5);
						this.verificationLeftSplitPanel
								.setLayout(verificationProgressSplitPanelLayout);
						this.verificationLeftSplitPanel.add(new JLabel("Please wait..."));
						this.verificationProgressBar = new JProgressBar();						
						this.verificationProgressBar.setStringPainted(true);						
						this.verificationLeftSplitPanel.add(this.verificationProgressBar);
						this.cancelVerificationButton = new JButton("Cancel");
						this.cancelVerificationButton
								.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent event) {
										verificationMsgArea.append("not implemented yet");
									}
								});
						this.verificationLeftSplitPanel.add(this.cancelVerificationButton);
						this.verificationProgressSplitPane.add(this.verificationLeftSplitPanel, JSplitPane.LEFT);
						this.verificationLeftSplitPanel.setPreferredSize(new Dimension(
										257, 30));
					}
					{
						this.verificationMsgArea = new JTextArea();
						this.verificationMsgArea.setRows(6);
						this.verificationRightSplitPanel = new JScrollPane(this.verificationMsgArea);
						this.verificationProgressSplitPane.add(this.verificationRightSplitPanel, JSplitPane.RIGHT);
						this.verificationProgressSplitPane.setPreferredSize(new Dimension(257,90));
						this.verificationProgressSplitPane.setContinuousLayout(true);
					}
				}
				{
					this.mutationProcessLabel = new JLabel();
					this.centerPanel.add(this.mutationProcessLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 30, 0, 0), 0, 0));
					this.mutationProcessLabel.setText("Generation of snippet for injection:");
				}
				{
					// "Automatic" is first and so selected by default. The literals "Automatic"
					// and "Manual" are compared in inputForMutationAvailable, generateMutants and
					// handleMutationProcessSelectionChange, so renaming either requires changing
					// all three.
					DefaultComboBoxModel mutationProcessComboModel = new DefaultComboBoxModel(new String[] { "Automatic", "Manual" });
					mutationProcessCombo = new JComboBox();
					mutationProcessCombo.setActionCommand("mutationProcessCombo");						
					this.centerPanel.add(this.mutationProcessCombo, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
					this.mutationProcessCombo.setModel(mutationProcessComboModel);
					// The listener is added after setModel, so filling the model fires no event;
					// later selections reach actionPerformed with the command
					// "mutationProcessCombo".
					this.mutationProcessCombo.addActionListener(this);
				} 
				{		
					// The placeholder text counts as missing input in inputForMutationAvailable,
					// compared ignoring case, because this field is not editable and starts with
					// it.
					this.manualSnippetLocationField = new JTextField("Select snippets' location");
					this.manualSnippetLocationField.setName("manualSnippetLocationField");
					this.manualSnippetLocationField.setEditable(false);
					this.centerPanel.add(this.manualSnippetLocationField, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(5, 0, 0, 0), 0, 0));
				}
				{
					manualSnippetLocationButton = new JButton();
					manualSnippetLocationButton.setActionCommand("manualSnippetLocationButton");
					manualSnippetLocationButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent event) {
							handleFileChoice(manualSnippetLocationField,directoryChooser);
						}
					});
					this.centerPanel.add(this.manualSnippetLocationButton,new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE,new Insets(5, 5, 0, 30), 0, 0));
					this.manualSnippetLocationButton.setText("...");
				}
				
				
			}
			// A fixed size with no pack(), so the preferred sizes set above only guide the layout
			// inside this 703 by 455 window.
			this.setSize(703, 455);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void shutDown() {
		// Ends the JVM at once, so any running worker stops with it and no confirmation is asked.
		System.exit(0);
	}

	private void createXMLFileChooser() {
		this.xmlFileChooser = new JFileChooser();
		this.xmlFileChooser
				.setFileSelectionMode(JFileChooser.FILES_ONLY);
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				"XML only", "xml");
		this.xmlFileChooser.setFileFilter(filter);
	}

	private void createDirectoryChooser() {
		this.directoryChooser = new JFileChooser();
				this.directoryChooser
				.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	}

	/**
	 * Cancelling or closing the dialog leaves the text field unchanged. Both chooser instances are
	 * shared, so each dialog opens in whatever directory it last showed.
	 */
	private void handleFileChoice(JTextField textbox,JFileChooser chooser) {
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			textbox.setText(chooser.getSelectedFile()
					.getPath());
			// Choosing a mutant-base directory replaces the XML path with that directory plus
			// "/mutants.xml"; for example, choosing /tmp/out sets the XML field to
			// /tmp/out/mutants.xml and discards any XML file chosen earlier.
			if(textbox.getName().equals("mutantLocationField"))
				this.mutantXMLfileField.setText(chooser.getSelectedFile()
						.getPath()+"/"+"mutants.xml");
		}
	}

	/**
	 * Checks the input availability to go ahead with mutation and marks
	 * the first missing input.
	 * 
	 * @return true if input is acceptable to
	 *         {@link #generateMutants()}, else returns false.
	 */
	private boolean inputForMutationAvailable() {
		// Checks stop at the first missing input, so only that field turns yellow. Fields checked
		// before it are reset to white, and fields after it keep whatever colour they had.
		if (this.codebaseField.getText().length() == 0) {
			this.codebaseField.setBackground(Color.yellow);
			return false;
		} else
			this.codebaseField.setBackground(Color.white);
		if (this.mutNumField.getText().length() == 0) {
			this.mutNumField.setBackground(Color.yellow);
			return false;
		} else
			this.mutNumField.setBackground(Color.white);
		if (this.mutantLocationField.getText().length() == 0) {
			this.mutantLocationField.setBackground(Color.yellow);
			return false;
		} else
			this.mutantLocationField.setBackground(Color.white);
		if (this.mutantXMLfileField.getText().length() == 0) {
			this.mutantXMLfileField.setBackground(Color.yellow);
			return false;
		} else
			this.mutantXMLfileField.setBackground(Color.white);
			// Only checked in Manual mode. In Automatic mode the snippet field is reset to white,
			// so a yellow mark left from Manual mode clears once the check gets this far.
			if (this.mutationProcessCombo.getSelectedItem().equals("Manual")
					&& (this.manualSnippetLocationField.getText().length() == 0 || this.manualSnippetLocationField
							.getText().equalsIgnoreCase(
									"Select snippets' location"))) {
				this.manualSnippetLocationField.setBackground(Color.yellow);
				return false;
			} else
				this.manualSnippetLocationField.setBackground(Color.white);			
		return true;
	}

	/**
	 * Checks the input availability to go ahead with mutant
	 * verification and marks the first missing input.
	 * 
	 * @return true if input is acceptable to
	 *         {@link #proceedToVerification()}, else returns false.
	 */
	private boolean inputForVerificationAvailable() {
		if (this.mutantLocationField.getText().length() == 0) {
			this.mutantLocationField.setBackground(Color.yellow);
			return false;
		} else
			this.mutantLocationField.setBackground(Color.white);
		if (this.mutantXMLfileField.getText().length() == 0) {
			this.mutantXMLfileField.setBackground(Color.yellow);
			return false;
		} else
			this.mutantXMLfileField.setBackground(Color.white);
		// getSelectedValue() is null only when nothing is selected. The list itself turns yellow,
		// since it has no separate text field to mark.
		if (this.toolList.getSelectedValue() == null) {
			this.toolList.setBackground(Color.yellow);
			return false;
		} else
			this.toolList.setBackground(Color.white);
		return true;
	}

	/*
	 * (non-Javadoc) Overridden actionPerformed. This Class require it to handle
	 * button click events. (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		// Commands are compared ignoring case. Only the three buttons and the combo registered
		// this frame as listener; any other command matches no branch and does nothing.
		if (actionCommand.equalsIgnoreCase("proceed"))
			this.proceedToVerification();
		else if (actionCommand.equalsIgnoreCase("results"))
			this.displayResults();
		else if (actionCommand.equalsIgnoreCase("generate"))
			this.generateMutants();
		else if (actionCommand.equalsIgnoreCase("mutationProcessCombo"))
			this.handleMutationProcessSelectionChange();
	}

	/**
	 * To generate mutants based on the properties provided from to GUI.
	 * The generation itself runs in a {@link MutationWorker}.
	 */
	private void generateMutants() {
		if(!this.inputForMutationAvailable()){
			JOptionPane.showMessageDialog(this, "one or more input missing","Input Required", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Settings are stored on the shared Mutator instance rather than passed to the worker, so
		// they must all be set before execute() starts the background work.
		Mutator mutatorModule = Mutator.getInstance();
		mutatorModule.setMutantsXMLFilePath(this.mutantXMLfileField.getText());
		mutatorModule.setOriginalCodebasePath(this.codebaseField.getText());
		mutatorModule.setMutantBasePath(this.mutantLocationField.getText());
		// In Manual mode this same number is the count of injections per snippet, matching the
		// label text set by handleMutationProcessSelectionChange.
		mutatorModule.setTotalMutant(Integer.parseInt(this.mutNumField.getText()));
		if (this.mutationProcessCombo.getSelectedItem().equals("Manual")) {
			// Manual mode passes the snippet directory and Automatic mode passes false, using two
			// different overloads of the same setter.
			mutatorModule.setManualCreationOfSnippets(this.manualSnippetLocationField.getText());
		}else mutatorModule.setManualCreationOfSnippets(false);
		
		MutationWorker worker = new MutationWorker();
		// The field is parsed a second time for the bar's maximum, so the bar and the Mutator
		// receive the same count.
		this.initializeMutationProgressDisplay(Integer.parseInt(this.mutNumField.getText()));
		worker.execute();
		this.generateButton.setEnabled(false);
		this.proceedButton.setEnabled(false);
		// The listener is added after execute(). SwingWorker delivers its property changes on the
		// event dispatch thread, which is busy running this method, so none are delivered before
		// it returns.
		worker.addPropertyChangeListener(this);
		// The wait cursor and the disabled buttons are undone only by handleMutationWorkerEvent
		// when the worker reaches DONE.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	private void initializeVerificationProgressDisplay(int maximum) {
		// Reset to 0 so a second run does not start from the last value. In indeterminate mode the
		// bar only animates, so the maximum takes effect only once the bar leaves that mode.
		this.verificationProgressBar.setValue(0);
		this.verificationProgressBar.setMaximum(maximum);
		this.verificationProgressBar.setIndeterminate(true);
		this.verificationProgressSplitPane.setVisible(true);
		// Showing a component that was hidden changes the grid, so the frame must lay out again
		// for the pane to appear.
		this.validate();
	}

	private void initializeMutationProgressDisplay(int maximum) {
		this.mutationProgressBar.setValue(0);
		this.mutationProgressBar.setMaximum(maximum);
		this.mutationProgressBar.setIndeterminate(true);
		this.mutationProgressSplitPane.setVisible(true);
		this.validate();
	}
	
	

	/*
	 * (non-Javadoc) Overridden method. (non-Javadoc)
	 * 
	 * @see
	 * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent
	 * )
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Both worker types register this frame. Events from any other source, and property names
		// other than "state", are ignored.
		if (event.getSource() instanceof VerificationWorker) {
			handleVerificationWorkerEvent(event);
		} else if (event.getSource() instanceof MutationWorker) {
			handleMutationWorkerEvent(event);
		}
	}

	private void handleMutationWorkerEvent(PropertyChangeEvent event) {
		String key = event.getPropertyName();
		if ("state".equals(key)) {
			// SwingWorker reaches DONE however the background work ends, so this branch runs after
			// failure as well as after success. It restores the buttons and the cursor that
			// generateMutants changed, and get() tells which of the two it was.
			if (event.getNewValue() == SwingWorker.StateValue.DONE) {
				this.mutationProgressSplitPane.setVisible(false);
				this.generateButton.setEnabled(true);
				this.proceedButton.setEnabled(true);
				this.validate();
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				String message = "Mutation failed";
				try {
					// Only an Integer result of 0 counts as success. Any other value, a null
					// result, or an exception from get() keeps "Mutation failed"; for example, a
					// worker returning 1 shows the failure message.
					if (Integer.valueOf(0).equals(((MutationWorker) event.getSource()).get()))
						message = "Mutation complete, you may proceed to verificiation stage";
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null parent centres the dialog on the screen instead of on this frame.
				JOptionPane.showMessageDialog(null, message,"Result", JOptionPane.PLAIN_MESSAGE);
			}
		}
	}

	private void handleVerificationWorkerEvent(PropertyChangeEvent event) {
		String key = event.getPropertyName();
		if ("state".equals(key)) {
			if (event.getNewValue() == SwingWorker.StateValue.DONE) {
				this.verificationProgressSplitPane.setVisible(false);
				this.proceedButton.setEnabled(true);
				this.validate();
				try {
					((VerificationWorker) event.getSource()).get();
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, "verification failed","Result", JOptionPane.PLAIN_MESSAGE);
					// Returning here leaves Results disabled, as proceedToVerification left it, so
					// results from a failed run cannot be opened.
					return;
				}
				this.resultButton.setEnabled(true);
				JOptionPane.showMessageDialog(null, "verification done","Result", JOptionPane.PLAIN_MESSAGE);
			}
		}
	}

	private void proceedToVerification() {
		if(! this.inputForVerificationAvailable()){
			JOptionPane.showMessageDialog(this, "one or more input missing","Input Required", JOptionPane.ERROR_MESSAGE);
			return;
		}
		RecallVerifier verifier = RecallVerifier.getInstance();
		verifier.setMutantXMLfilePath(this.mutantXMLfileField.getText());
		verifier.setMutantBaseLocation(this.mutantLocationField.getText());
		
		// getSelectedValues() returns the selection in list order, and each entry must be a String
		// or the cast throws ClassCastException.
		Object[] selectedValues = this.toolList.getSelectedValues();
		String[] selectedTools = new String[selectedValues.length];
		for (int i = 0; i < selectedValues.length; i++) {
			selectedTools[i] = (String) selectedValues[i];
		}
		verifier.setToolNames(selectedTools);
		VerificationWorker worker = new VerificationWorker();
		// Unlike generateMutants, the listener is registered before execute().
		worker.addPropertyChangeListener(this);
		// The task count is read only after the XML path, base location and tool names have been
		// set on the verifier.
		this.initializeVerificationProgressDisplay(verifier.getTaskCount());
		worker.execute();
		// Marks the table stale and disables Results until this run succeeds, so results from an
		// earlier run are not shown as current.
		this.isResultUptodate = false;
		this.proceedButton.setEnabled(false);
		this.resultButton.setEnabled(false);
	}

	private void displayResults() {
		// If initTable throws, the flag stays false, so the next press tries again, and the view
		// is still made visible below.
		if (!this.isResultUptodate) {// The table is rebuilt only after a new verification
			try {
				ResultView.getInstance().initTable(
						MutantSearch.getInstance().getAllMutationOperators(),
						RecallVerifier.getInstance().getKillResults());
				this.isResultUptodate = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// ResultView is a shared instance, so repeated presses show the same window rather than
		// opening new ones.
		ResultView.getInstance().setVisible(true);
	}
	private void handleMutationProcessSelectionChange() {
		// The cast is needed because the combo is raw; the model holds only the two Strings built
		// in initGUI.
		if(((String)this.mutationProcessCombo.getSelectedItem()).equalsIgnoreCase("Automatic")){
			this.mutantNumLabel.setText("Number of mutants to generate:");
			this.manualSnippetLocationButton.setVisible(false);
			this.manualSnippetLocationField.setVisible(false);
		}	else {
			this.mutantNumLabel.setText("Number of injection per snippet:");
			this.manualSnippetLocationButton.setVisible(true);
			// Hiding the field keeps its text, so switching back to Manual restores the directory
			// chosen earlier.
			this.manualSnippetLocationField.setVisible(true);
		}
		// Showing or hiding the snippet widgets changes row 2 of the grid, so the layout is
		// redone.
		this.validate();
	}
}
