/*
 * Process-wide static settings; SimpleTreeView reads the goal to decide whether a match's indices
 * are character offsets (ALL_CLONES) or line counts from the fragment start.
 */
package galradex.globals;

import org.eclipse.jdt.core.IPackageFragment;

public class UsageOptions {

  public static enum Goal {CLONES_OF_PATTERN, ALL_CLONES};

  public static Goal goal = Goal.CLONES_OF_PATTERN;
  public static final int UNIT_CHAR = 0;
  public static final int UNIT_TOKEN = 1;
  public static final int UNIT_LINE = 2;

  public static IPackageFragment tempPackage = null;
  public static String buildPath = "src";
  public static String tempPackName = "galraDexTemp";

  public static void setGoal (Goal val){
    goal = val;
  }

  public static Goal getGoal(){
    return goal;
  }
}
