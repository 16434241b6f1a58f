package galradex.detector;

import galradex.globals.UsageOptions;

import java.util.ArrayList;

/**
 * A difference matrix constructed for the 
 * computation of L<sub>'k</sub>(zv) pairs, where the pairs contain 
 * the longest S1 substring, starting at location z, 
 * that is endpoint of k differences or fewer between strings S1 and S2.
 */
public final class DifferenceMatrix {

	/**
	 * Stays -1 until the constructor reads the text's length from the suffix tree.
	 */
	private int textLength = -1;

	private int patternLength = -1;

	/**
	 * The suffix tree over which the matrix will be constructed.
	 */
	private SuffixTree suffixTree;

	/**
	 * A collection of MatchOccurance objects
	 */
	private ArrayList<MatchOccurance> matches;

	/**
	 * Used when when the goal is to find <i>Diff(S1, S2)</i>. 
	 * The value of k at which the match between strings is found.
	 */ 
	private int kAtMatch = -1;

	/**
	 * The maximum number of differences allowed by the 
	 * edit distance algo used to construct the matrix.
	 */
	private int k = 0;

	/**
	 * The component number, within the given suffix-tree-#n, 
	 * of the subtree whose paths will be used to construct the matrix.
	 */
	private int textStrNum = 0;

	/**
	 * The component number, within the given suffix-tree-#n, 
	 * of the subtree whose paths will try to match the text paths 
	 * in order to construct the matrix.  
	 */
	private int patternStrNum = 1;

	/**
	 * The matrix object.
	 */
	private PathHead[][] matrix;

	/**
	 * Constructor for the case of a single subtree.
	 * @param textStringNumber  component number of the subtree 
	 * from where the texts originate.
	 * @param patternStringNumber  component number of the tree 
	 * from where the patterns originate.
	 * @param theSuffixTree  the suffix tree 
	 * containing all the build subtrees.
	 * @param theDifferenceLimit the difference limit for matching.
	 */
	public DifferenceMatrix(int textStringNumber, int patternStringNumber, 
			                SuffixTree theSuffixTree, int theDifferenceLimit) {

		suffixTree = theSuffixTree;
		textStrNum = textStringNumber;
		patternStrNum = patternStringNumber;
		k = theDifferenceLimit;

		// Both lengths must be set before the matrix is sized and filled, because
		// diagonalToMatrixColumn offsets by patternLength.
		textLength = suffixTree.getText(textStrNum).length;
		patternLength = suffixTree.getText(patternStrNum).length;

		// create the matrix with dimensions (k+1) x (textLength + patternLength + 1)
		matrix = new PathHead[k+1][];
		// One column per diagonal from -patternLength to textLength. For example, textLength 5 and
		// patternLength 3 give 9 columns.
		for (int i = 0; i <= k; i++) {
			matrix[i] = new PathHead[textLength + patternLength + 1];
		}

		// The whole search runs inside the constructor, so matches and kAtMatch are final once
		// construction returns.
		populateMatrix();
	}

	/**
	 * Constructor for the case of trees from where texts and patterns 
	 * are to be found.
	 */
	public DifferenceMatrix(SuffixTree theSuffixTree, int theDifferenceLimit) {

		this(0, 1, theSuffixTree, theDifferenceLimit);
	}

	/**
	 * Populates the matrix.
	 */
	private void populateMatrix() {

		// to determine if there is a match we check the row reached on each diagonal

		// fill the 0th row with M0u for all diagonals
		for (int k = 0; k <= textLength; k++) {
			// Inside this loop k is the diagonal number and hides the difference-limit field. Row
			// 0 covers only diagonals 0..textLength. A null extension means no common prefix, so
			// the run is 0.
			int m0udiag = 0;
			Node m0udiagNode = suffixTree.findLongestCommonExtension(
					textStrNum, k, patternStrNum, 0);
			if (m0udiagNode != null)
				m0udiag = m0udiagNode.getStringDepth();

			PathHead m0udiagHead = null;
			// On diagonal k the row is column minus k, so the row equals the run. Diagonal 2 with
			// a run of 3 gives column 5, row 3.
			m0udiagHead = new PathHead(k + m0udiag);
			m0udiagHead.setDiagonal(k);

			matrix[0][diagonalToMatrixColumn(k)] = m0udiagHead;

			// check to see if there is a match
			if (m0udiagHead != null && m0udiagHead.getRow(k) == patternLength) {

                // CLONES_OF_PATTERN records every diagonal that reaches the pattern's end. Any
                // other goal stops at the first one, leaving later entries null.
                UsageOptions.Goal goal = UsageOptions.getGoal();
                if (goal == UsageOptions.Goal.CLONES_OF_PATTERN) {
					recordMatch(m0udiagHead, 0);
				} else {  // if only 1 match is wanted
					kAtMatch = 0;
					return;
				}
			}
		}

		// set the rest of the rows, done by diagonal
		// from d=1 since row0 has been filled already
		for (int d = 1; d <= k; d++) {
			// d is the difference number
			for (int m = -patternLength; m <= textLength; m++) {
				// m is the diagonal number

				// compute Rd[m] as the farthest reaching of the three neighbours in row d-1
				PathHead Rk_1diagHead = findR_diagonalHead(d, m, PathHead.VERTICAL);
				// Every row-d entry is built only from row d-1, so rows must be filled in
				// increasing d.
				PathHead Rk_diagHead = findR_diagonalHead(d, m, PathHead.HORIZONTAL);
				PathHead RReaching_diagHead = findR_diagonalHead(d, m, PathHead.DIAGONAL);

				// Null neighbours are skipped and the larger column wins. On equal columns the
				// diagonal step beats the horizontal one, and the horizontal beats the vertical.
				PathHead Rk_FartherHead = findFartherHead(Rk_1diagHead, Rk_diagHead);
				Rk_FartherHead = findFartherHead(Rk_FartherHead, RReaching_diagHead);

				// clone this farther head and store it in the matrix
				PathHead currentHead = null;
				if (Rk_FartherHead != null) {
					// Heads built by findR_diagonalHead carry no diagonal, so the copy is given m;
					// getRow() depends on it.
					currentHead = Rk_FartherHead.clone();
					currentHead.setDiagonal(m); // diagonal may have changed
				}
				// Null is stored when no neighbour exists, and later rows treat it as absent.
				matrix[d][diagonalToMatrixColumn(m)] = currentHead;

				// check to see if there is a match
				if (currentHead != null && currentHead.getRow(m) == patternLength) {
					UsageOptions.Goal goal = UsageOptions.getGoal();
					if (goal == UsageOptions.Goal.CLONES_OF_PATTERN) {
						recordMatch(currentHead, d);
					}
					else { // only 1 match is needed
						// Because rows are filled in increasing d, this is the smallest difference
						// count that reaches the pattern's end.
						kAtMatch = d;
						return;
					}
				}
			}
		}
	}

	/**
	 * Prints the id's of the strings matched.
	 * @param distance the difference value to print
	 */
	public void printMatchedStrNums(int distance) {
		System.out.println("\n With difference = " + distance 
				+ " Match between strings " + textStrNum + " and " + this.patternStrNum);
	}

	/**
	 * Returns the matrix-column number corresponding to diagonal number d.
	 * @param d the diagonal number
	 * @return the matrix-column number
	 */	
	private int diagonalToMatrixColumn(int d) {
		// Shifts by patternLength so the lowest diagonal, -patternLength, maps to column 0.
		return d + patternLength;
	}

	/**
	 * Finds, compares and returns the farther of given PathHeads.
	 * The farther one possesses a larger column number.
	 * @param xHead the first head, may be null
	 * @param yHead the second head, may be null
	 * @return the farther head, or null if both are null
	 */
	private PathHead findFartherHead(PathHead xHead, PathHead yHead) {

		// A tie on column returns yHead, which sets the tie preference used in populateMatrix.
		if (xHead == null && yHead == null)
			return null;
		if (xHead == null)
			return yHead;
		if (yHead == null)
			return xHead;

		// both are non-nulls
		if (xHead.getColumn() > yHead.getColumn())
			return xHead;
		else
			return yHead;
	}

	/** 
	 * Locates the matrix entry in row k-1 that is the vertical, horizontal, 
	 * or diagonal neighbour of the given diagonal, computes the row and column 
	 * reached by one more difference, and extends it along the diagonal.
	 * @param k the k value, selects the row.
	 * @param m the diagonal number. select columns.
	 * @param transition the interested neighbor, either vertical, horizontal, or diagonal.
	 * @return the new head reached through the transition, or null if there is no such neighbour.
	 */
	private PathHead findR_diagonalHead(int k, int m, int transition) {
		// A transition value other than the three constants leaves headWeCameFrom null, so null is
		// returned.
		int col = -1;
		int row = -1;

		// first locate the matrix entry that we came from
		PathHead headWeCameFrom = null;
		// VERTICAL reads diagonal m+1, HORIZONTAL reads m-1 and DIAGONAL reads m, all in row k-1;
		// k must be at least 1.
		switch (transition) {
		case PathHead.VERTICAL:

			// check if the diagonal m+1 is out of bounds
			if (diagonalToMatrixColumn(m + 1) > textLength + patternLength) {
				headWeCameFrom = null;
			} else {
				headWeCameFrom = matrix[k-1][diagonalToMatrixColumn(m + 1)];
			}
			break;
		case PathHead.HORIZONTAL:
			// check if the diagonal m-1 is out of bounds
			if (diagonalToMatrixColumn(m - 1) < 0) {
				headWeCameFrom = null;
			} else {
				headWeCameFrom = matrix[k-1][diagonalToMatrixColumn(m - 1)];
			}
			break;
		case PathHead.DIAGONAL:
			// No bounds check is needed here, because m always lies within
			// -patternLength..textLength.
			headWeCameFrom = matrix[k-1][diagonalToMatrixColumn(m)];
			break;
		}

		if (headWeCameFrom == null) return null; // this happens when there is missing data, and that is out of pattern's bounds

		// compute the entry that we are slurping
		switch (transition) {
		case PathHead.VERTICAL:
			// Vertical advances the pattern only, horizontal advances the text only, and diagonal
			// advances both.
			row = headWeCameFrom.getRow(m + 1) + 1;
			col = headWeCameFrom.getColumn();
			break;
		case PathHead.HORIZONTAL:
			row = headWeCameFrom.getRow(m - 1);
			col = headWeCameFrom.getColumn() + 1;
			break;
		case PathHead.DIAGONAL:
			row = headWeCameFrom.getRow(m) + 1;
			col = headWeCameFrom.getColumn() + 1;
			break;
		}

		// get the string length match starting at the current column
		// increment row and column by one to consume the difference
		row++;
		col++;
		// A diagonal step from column 4, row 2 leaves col 6 and row 4, so the extension compares
		// text from 5 with pattern from 3. A 2-character run then puts the head at column 7.
		Node additionalDistance = suffixTree.findLongestCommonExtension(
				textStrNum, col-1, patternStrNum, row-1);
		int add = 0;
		if (additionalDistance != null)
			add = additionalDistance.getStringDepth();

		PathHead headWeAreAt = null;
		headWeAreAt = new PathHead(col + add - 1);

		// save the parent and the transition away from parent
		// the colum/row/diagonal of matrix values can be retrieved from
		// the information saved in the pathhead
		headWeAreAt.setParent(headWeCameFrom);
		headWeAreAt.setTransition(transition);

		return headWeAreAt;
	}

	/**
	 * Prints the column of every matrix entry, N for empty entries.
	 */
	private void showMatrix() {
		// Prints one line per row; N marks a diagonal with no head.
		System.out.println("Matrix elements are: ");
		for (int kIndex = 0; kIndex < matrix.length; kIndex++) {
			System.out.println();
			PathHead[] pathHeadRow = matrix[kIndex];
			for (int i = 0; i < pathHeadRow.length; i++) {
				if (pathHeadRow[i] == null) {
					System.out.print(", N");
				}
				else
					System.out.print(", " + pathHeadRow[i].getColumn());
			}
		}
	}

	/**
	 * Records the match, after the search, for the clone-search goal.
	 */
	private void recordMatch(PathHead finalHead, int diff) {
		// The list is created on the first match, so it stays null if nothing was recorded.
		System.out.println("\nrecording a match..");
		if (matches == null)
			matches = new ArrayList<MatchOccurance>();

		// get the match length
		int matchLength = computeMatchLength(finalHead);

		// The column counts the text consumed, so the span ends before it and is clamped to the
		// text. Column 10 with length 4 gives [6, 9].
		int start = finalHead.getColumn() - matchLength;
		int end = finalHead.getColumn() - 1;
		if (start < 0) start = 0;
		if (end >= textLength) end = textLength - 1;

		// add a match
		MatchOccurance aMatch = new MatchOccurance();
		// The begin index must be set before the end index, because setEndIndex derives the length
		// from it: 10 - 6 + 1 = 5.
		aMatch.setBeginIndex(start);
		aMatch.setEndIndex(end);
		aMatch.setMatchDiff(diff);
		// MatchOccurance.getFragmentInfo uses this index to find the host fragment.
		aMatch.setHostStringIndex(this.textStrNum);
		matches.add(aMatch);
	}

	/**
	 * Returns the matches found so far.
	 */
	public ArrayList<MatchOccurance> getMatchOccurances() {
		// Null when no match was recorded, which is always the case unless the goal is
		// CLONES_OF_PATTERN.
		return matches;
	}

	/**
	 * Displays the matches found.
	 */
	public void displayMatches() {
		if (matches == null || matches.size() == 0)
			return;

		// Prints the difference limit, not each match's own difference count.
		printMatchedStrNums(k);

		System.out.println(": " + matches.size() + " Clone(s):");
		for (MatchOccurance pair : matches) {
			System.out.print("[" + pair.getBeginIndex() + ", " + pair.getEndIndex() + "]: ");
			System.out.println();
		}
	}

	/**
	 * Displays the matches found with the matching files names.
	 * @param file1Name
	 * @param file2Name
	 */
	public void displayMatches(String file1Name, String file2Name) {
		if (matches != null) {
			System.out.print("\n Clones between files " + file1Name + " and " 
		                        + file2Name + ": ");
			displayMatches();
		}
	}

	/**
	 * Computes and returns, for the clone-goal search, 
	 * the length of the substring of the string s2 
	 * that has at most k differences with a substring of the string s1.
	 * @param finalHead the head at which the match ends
	 * @return the pattern length plus one for each horizontal and minus one for each vertical
	 * transition on the path
	 */
	private int computeMatchLength(PathHead finalHead) {
		// Starts at the pattern length and adds one per horizontal step, each of which consumes an
		// extra text character, and takes one off per vertical step, which consumes a pattern
		// character only. Pattern 5 with two horizontal steps gives 7. finalHead must not be null.
		int matchLen = patternLength;

		PathHead currHead = finalHead;
		do {
			if (currHead.getTransition() == PathHead.HORIZONTAL) matchLen++;
			if (currHead.getTransition() == PathHead.VERTICAL) matchLen--;
			currHead = currHead.getParent();
		} while (currHead != null);

		return matchLen;
	}

	/**
	 * Returns k at match, applicable to the Motif-detection scenario 
	 * where only the fact that there is any match is wanted.
	 * @return the k value.
	 */
	public int getKatMatch() {
		// Stays -1 when no match was found or when the goal is CLONES_OF_PATTERN.
		return this.kAtMatch;
	}
}
