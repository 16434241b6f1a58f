package galradex.preferences;

import galradex.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
   */
  public void initializeDefaultPreferences() {
    // Defaults apply only to keys for which the user has stored no value.
    IPreferenceStore store = Activator.getDefault().getPreferenceStore();

    store.setDefault(PreferenceConstants.THRESHOLD, 0); // 0 ~ 100
    // The default 2 selects the Line entry of the Match Unit combo.
    store.setDefault(PreferenceConstants.MATCH_UNIT, 2); // 0: character-based, 1: token-based, 2: line-based
    store.setDefault(PreferenceConstants.MIN_TOKEN_COUNT, 30);
    store.setDefault(PreferenceConstants.MIN_LINE_COUNT, 5);
    store.setDefault(PreferenceConstants.GRANULARITY, 1);
    // With only Type-1 on by default, the threshold field starts disabled.
    store.setDefault(PreferenceConstants.IS_TYPE_1, true);
    store.setDefault(PreferenceConstants.IS_TYPE_2, false);
    store.setDefault(PreferenceConstants.IS_TYPE_3, false);
    // the extracted methods' N.pc files go to the plug-in's own state folder
    store.setDefault(PreferenceConstants.TEMP_PATH, Activator.getDefault().getStateLocation().toOSString());
  }
}
