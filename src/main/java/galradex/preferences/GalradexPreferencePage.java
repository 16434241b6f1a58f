/*
 * Preference page that edits the clone-detection settings through field editors keyed by
 * PreferenceConstants and stored in the plug-in's preference store. createFieldEditors builds the
 * editors in display order, and the page listens to the match-unit combo and the Type-3 checkbox.
 * The similarity threshold is editable only while Type-3 is checked: propertyChange reacts to a
 * toggle, and checkState applies the same rule after each validation. Granularity and Type-1 are
 * shown but disabled, so their stored values stay as they are.
 */
package galradex.preferences;

import galradex.Activator;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class GalradexPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage, IPropertyChangeListener {
  private BooleanFieldEditor type1Field;
  private BooleanFieldEditor type2Field;
  private BooleanFieldEditor type3Field;
  private IntegerFieldEditor minLineField;
  private IntegerFieldEditor minTokenField;
  private IntegerFieldEditor thresholdField;
  private ComboFieldEditor matchUnitField;

  /**
   * Constructor
   */
  public GalradexPreferencePage() {
    super(GRID);
    // PreferenceInitializer fills this same store with defaults, so unedited fields show those
    // defaults; for example, match unit 2 (Line).
    setPreferenceStore(Activator.getDefault().getPreferenceStore());
    setDescription("Preferences for clone detection");
  }
 
  public void createFieldEditors() {
    // match unit: token or line
    matchUnitField = new ComboFieldEditor(PreferenceConstants.MATCH_UNIT,
        "Match Unit:",
        new String[][]{{"Token","1"},{"Line","2"}},
        getFieldEditorParent());  
    // The entry values are stored as the strings "1" and "2", the same codes as
    // UsageOptions.UNIT_TOKEN and UNIT_LINE; no entry offers the character unit 0.
    addField(matchUnitField);
    matchUnitField.setPropertyChangeListener(this);

    // min number of tokens
    minLineField = new IntegerFieldEditor(PreferenceConstants.MIN_TOKEN_COUNT,
        "Minimum number of tokens in clone:",   
        getFieldEditorParent());
    // This editor writes the token-count key. A value outside 0 to 100 makes it invalid, and the
    // page then cannot be applied.
    minLineField.setValidRange(0,100);
    addField(minLineField);

    // min number of lines
    minTokenField = new IntegerFieldEditor(PreferenceConstants.MIN_LINE_COUNT,
        "Minimum number of LOC in clone:",  
        getFieldEditorParent());
    minTokenField.setValidRange(0,500);
    addField(minTokenField);

    // granularity: blocks or functions
    ComboFieldEditor granularityField = new ComboFieldEditor(
        PreferenceConstants.GRANULARITY,
        "Granularity:",
        new String[][]{{"blocks","0"},{"Functions","1"}},
        getFieldEditorParent());
    addField(granularityField);
    // Disabled, so the stored granularity (default 1, Functions) is shown but cannot be changed
    // here.
    granularityField.setEnabled(false, getFieldEditorParent());

    // the target clone categories to be detected
    String text = "The categories of target clones to be detected:";
    createDescriptionLabel(getFieldEditorParent()).setText(text);

    // type1-2-3 clones yes or no
    type1Field = new BooleanFieldEditor(PreferenceConstants.IS_TYPE_1,
        "Type-1 clones",   
        getFieldEditorParent());
    addField(type1Field);
    type1Field.setEnabled(false, getFieldEditorParent());

    type2Field = new BooleanFieldEditor(PreferenceConstants.IS_TYPE_2,
        "Type-2 clones",   
        getFieldEditorParent());
    addField(type2Field);

    type3Field = new BooleanFieldEditor(PreferenceConstants.IS_TYPE_3,
        "Type-3 clones",   
        getFieldEditorParent());
    type3Field.setPropertyChangeListener(this);
    addField(type3Field);

    thresholdField = new IntegerFieldEditor(PreferenceConstants.THRESHOLD,
        "Similarity threshold:",   
        getFieldEditorParent());
    thresholdField.setValidRange(0,100);
    // Starts disabled. checkState runs after the page loads its values and enables the field when
    // the stored Type-3 flag is true.
    thresholdField.setEnabled(false, getFieldEditorParent());
    addField(thresholdField);

    // temporary directory path
    addField(new DirectoryFieldEditor(PreferenceConstants.TEMP_PATH, 	
        "&Temporary directory:", getFieldEditorParent()));
  }

  public void init(IWorkbench workbench) {
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    // Only the Type-3 checkbox changes the state of another field; the combo branch just prints
    // the editor to standard output.
    if(event.getSource() == type3Field) {
      if (type3Field.getBooleanValue() == true)
        thresholdField.setEnabled(true, getFieldEditorParent());
      else
        thresholdField.setEnabled(false, getFieldEditorParent());
    }
    else if (event.getSource() == matchUnitField) {
      System.out.println(matchUnitField);
    }
    checkState();
  }

  @Override
  public void checkState() {
    // super.checkState marks the page valid only when every field editor is valid; the threshold's
    // enablement is then applied whatever that result is.
    super.checkState();

    if (type3Field.getBooleanValue() == true)
      thresholdField.setEnabled(true, getFieldEditorParent());
    else
      thresholdField.setEnabled(false, getFieldEditorParent());
  }
}
