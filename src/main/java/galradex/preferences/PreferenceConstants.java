/*
 * Preference-store keys shared by the preference page and the default initializer; the string
 * values are the stored keys, so changing one leaves settings saved under the old key unread.
 */
package galradex.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {

  public static final String TEMP_PATH = "pathPreference";
  public static final String THRESHOLD = "similarityThreshold";
  public static final String MATCH_UNIT = "matchUnit";
  public static final String MIN_TOKEN_COUNT = "minTokenCount";
  public static final String MIN_LINE_COUNT = "minLineCount";
  public static final String GRANULARITY = "granularity";
  public static final String IS_TYPE_1 = "isType1";
  public static final String IS_TYPE_2 = "isType2";
  public static final String IS_TYPE_3 = "isType3";
}
