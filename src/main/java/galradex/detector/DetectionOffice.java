/*
 * Runs approximate clone matching over rows of fingerprint keys. It builds one SuffixTree over all
 * rows and a DifferenceMatrix for each text and pattern pair compared. The k given to
 * DifferenceMatrix is the "similarityThreshold" percentage of the pattern's row length, rounded
 * up. detectClonesOfPattern takes the last row as the pattern and collects its matches in every
 * other row. detectAllClones groups fragments by writing group numbers into ContentMapping's
 * shared sorted FragmentInfo array, so its rows must be in that same order. Each method does work
 * only when UsageOptions' goal matches it and otherwise returns an empty list.
 */
package galradex.detector;

import galradex.Activator;
import galradex.globals.UsageOptions;
import galradex.views.CloneGroupTreeNode;
import galradex.views.TreeNodable;

import java.util.ArrayList;

import org.eclipse.jface.preference.IPreferenceStore;

public class DetectionOffice {
	
	public ArrayList<MatchOccurance> detectClonesOfPattern(Key[][] inputStrings){
		
		ArrayList<MatchOccurance>  allMatches = new ArrayList<MatchOccurance>();
		int     indexOfText;
		int     indexOfPattern;
		/*  pattern will be the last string of inputStrings, and we wont search it for clones */
		/*  pattern is the content of the method which was selected for code-clone detection  */
		
		SuffixTree suffixTree = new SuffixTree(inputStrings);
		if(suffixTree == null){
			System.err.println("Suffix Tree construction failed.. !");
			return null;
		}
		
		if(UsageOptions.getGoal() == UsageOptions.Goal.CLONES_OF_PATTERN){
			
			// The pattern is the last row, as laid out by getAllFingerprintedFragmentsWithPattern;
			// it is never searched as a text.
			indexOfPattern = inputStrings.length - 1;
			
			for(indexOfText=0; indexOfText<inputStrings.length-1; indexOfText++){
				
				int patternLength = inputStrings[indexOfPattern].length;
				int textLength    = inputStrings[indexOfText].length;
				IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
				 double threshold = prefStore.getInt("similarityThreshold")/100.0;
				// Rounded up: a 20-line pattern at a threshold of 10 gives 2.0, so k is 2; a
				// 15-line pattern gives 1.5, so k is 2.
				int k = (int)Math.ceil(patternLength * threshold); 
								
				DifferenceMatrix dm =
					new DifferenceMatrix(indexOfText, indexOfPattern, suffixTree, k);
				ArrayList<MatchOccurance> matches = dm.getMatchOccurances();
				// A null result from the matrix contributes nothing.
				if(matches != null)
					allMatches.addAll(matches);
			}
			
			return allMatches;
		}
		else {
			System.out.println("Yet to implement");
		}
		
		return allMatches;
	}
	
	
	/**
	 * Row i must be the fragment at index i of getAllFragmentInfos, because group numbers are read
	 * and written by row index; a group number of -1 marks an unassigned fragment.
	 */
	public ArrayList<TreeNodable> detectAllClones(Key[][] inputStrings){
		// nested loop, call DifferenceMatrix
		
		ArrayList<TreeNodable>  cloneGroups = new ArrayList<TreeNodable>();
		
		int     indexOfText;
		int     indexOfPattern;
		
		SuffixTree suffixTree = new SuffixTree(inputStrings);
		if(suffixTree == null){
			System.err.println("Suffix Tree construction failed.. !");
			return null;
		}
		
		if(UsageOptions.getGoal() == UsageOptions.Goal.ALL_CLONES){
			
			FragmentInfo[] fragmentInfoArray = ContentMapping.getContentMapping().getAllFragmentInfos();
			
			int groupCount = 0;
			// The last row never starts a group, since no later row exists to compare with it.
			for(indexOfText=0; indexOfText<inputStrings.length-1; indexOfText++){
				//if already assigned to a group, continue.
				if(fragmentInfoArray[indexOfText].getGroupNo() != -1 ){
					System.out.println("skipping due to already assigned text");
					continue;
				}
				
				// A group node is made for each unassigned text but kept only if some later row
				// matches it.
				CloneGroupTreeNode aGroup = new CloneGroupTreeNode(""); 
				
				for(indexOfPattern = indexOfText+1; indexOfPattern < inputStrings.length; indexOfPattern++){

					int patternLength = inputStrings[indexOfPattern].length;
					int textLength    = inputStrings[indexOfText].length;
					IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
					double threshold = prefStore.getInt("similarityThreshold")/100.0;
					int k = (int)Math.ceil(patternLength * threshold);
					
					// Break, not continue: the first pattern for which this holds ends the scan
					// for this text. For example, a 30-line text and a 20-line pattern at a
					// threshold of 10 give k 2, and 30 > 22 stops it.
					if((textLength > patternLength + k)){
						System.out.println("skipping due to value of k");						
						break;
					}
					
					if(fragmentInfoArray[indexOfPattern].getGroupNo() != -1){
						System.out.println("skipping due to already assigned pattern");
						continue;
					}
					
					DifferenceMatrix dm =
						new DifferenceMatrix(indexOfText, indexOfPattern, suffixTree, k);
					// Any non-negative value counts as a match. The pattern gets groupCount+1, the
					// number this group takes if kept, and is then skipped both as a later text
					// and as a later pattern.
					if(dm.getKatMatch()>-1){
						fragmentInfoArray[indexOfPattern].setGroupNo(groupCount+1);
						MatchOccurance aMatch = new MatchOccurance();
						aMatch.setBeginIndex(fragmentInfoArray[indexOfPattern].getStartPosition());
						aMatch.setMatchLength(fragmentInfoArray[indexOfPattern].getMethodLength(0));
						aMatch.setMatchDiff(dm.getKatMatch());
						aMatch.setHostStringIndex(indexOfPattern);  
						aGroup.addChild(aMatch);
					}
									
				}
				
				// The master text is added last, with difference 0, and numbers go only to groups
				// with at least one match, so kept groups are numbered consecutively from 1.
				if(aGroup.hasChildren()){
					groupCount++;
					fragmentInfoArray[indexOfText].setGroupNo(groupCount); //this is the master fragment of this group
					MatchOccurance aMatch = new MatchOccurance();
					aMatch.setBeginIndex(fragmentInfoArray[indexOfText].getStartPosition());
					aMatch.setMatchLength(fragmentInfoArray[indexOfText].getMethodLength(0));
					aMatch.setMatchDiff(0);
					aMatch.setHostStringIndex(indexOfText);  
					aGroup.addChild(aMatch);
					aGroup.setName("group-"+groupCount);
					cloneGroups.add(aGroup);
				}
			}
			return cloneGroups;
		}
		else {
			System.out.println("Yet to implement");
		}
		
		return cloneGroups;
	}
	
	private void printAllMatches(ArrayList<MatchOccurance> allMatches) {
		System.out.println("\nTotal " + allMatches.size() + " match(es) found:");
		for(MatchOccurance aMatch : allMatches){
			System.out.println(aMatch.toString());
		} 
	}
	
}
