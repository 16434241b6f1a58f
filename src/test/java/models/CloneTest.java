/*
 * Tests Clone.subsumes: the file paths must match where one ends with the other, and each end may
 * lie at most one line outside the reported range, so 9–21 against 10–20 passes while a start of 8
 * or an end of 22 fails.
 */
package models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CloneTest {

	@Test
	public void subsumesAFragmentOfTheSameFileWithinOneLineAtEachEnd() {
		Clone reported = new Clone("/m/c_m1/p/A.java", 10, 20);
		assertTrue(reported.subsumes(new Clone("p/A.java", 9, 21)));
		assertTrue(reported.subsumes(new Clone("p/A.java", 12, 18)));
		assertFalse(reported.subsumes(new Clone("p/A.java", 8, 20)));
		assertFalse(reported.subsumes(new Clone("p/A.java", 10, 22)));
		// either path may end with the other
		assertTrue(new Clone("p/A.java", 10, 20).subsumes(reported));
		assertFalse(reported.subsumes(new Clone("p/B.java", 10, 20)));
	}
}
