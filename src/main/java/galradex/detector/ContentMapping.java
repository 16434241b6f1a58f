/*
 * Lazily created singleton that collects method fragments and their fingerprints for clone
 * detection. processTextInString gives each fragment the next id starting at 1, writes its text to
 * a ".pc" file under the "pathPreference" directory, and fingerprints it line by line with Rabin
 * keys when "matchUnit" is line mode. Readers see fragments sorted by FragmentInfoComparator; the
 * sorted array is built on first read and cached until cleanUp, so cleanUp must run between one
 * run's reads and the next run's additions. processInputFiles is a separate path that reads whole
 * files from a directory into allMappedStrings.
 */
package galradex.detector;

import galradex.Activator;
import galradex.globals.UsageOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import org.eclipse.jface.preference.IPreferenceStore;

public final class ContentMapping {
	private ArrayList<FragmentInfo>    allFragmentInfos;
	private FragmentInfo[]             fragmentInfoArray;
	/**
	 * Last fragment id handed out; ids are consecutive from 1 until cleanUp resets the counter.
	 */
	private int                        methodCounter;
	private Map<Key, String>           map;
	private Set<Key>                   allKeys;
	private KeyComparator              keyComparator;
	/**
	 * One row of keys per input file, at the same index as the matching name in fileNames.
	 */
	private Key[][]                    allMappedStrings;
	private String                     directory;
	private String[]                   fileNames;
	private static ContentMapping      contentMapping = null;


	private ContentMapping(){
		allFragmentInfos = new ArrayList<FragmentInfo>();
		fragmentInfoArray = null;
		directory = null;
		methodCounter = 0;
		keyComparator = new KeyComparator();
		map = new TreeMap<Key, String>();
		allKeys = new TreeSet<Key>(keyComparator); 
	}

	/**
	 * Created on first call; the check is not synchronized.
	 */
	public static ContentMapping getContentMapping(){
		if(contentMapping==null){
			contentMapping = new ContentMapping();
		}
		return contentMapping;

	}


	private Key obtainKey(String text) {
		Key key;

		key = Fingerprinter.getRabinFingerprint(text);

		return key;
	}

	public void processInputFiles(String dir, String[] fileNames) {
		allMappedStrings = new Key[fileNames.length][];
		directory = dir;
		this.fileNames = fileNames;
		// Files are processed last to first, but each row is stored at its own index, so the
		// resulting array order matches fileNames.
		for (int i = fileNames.length - 1; i >= 0; i--) {
			processTextInFile(i);
		}
		System.out.println("Number of distinct lines = " + map.size());
	} 

	private void processTextInFile(int fileNameIndex) {
		String           line = null, fileName;
		String           word;
		ArrayList<Key> elementBuffer;
		Key key;
		

		fileName = directory + "/" + fileNames[fileNameIndex];
		elementBuffer = new ArrayList<Key>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(fileName)));
			while ((line = reader.readLine()) != null) {
				// Only lines starting with "//" at the very first column and empty lines are
				// skipped; lines holding only whitespace are kept.
				if (line.startsWith("//") || line.length() == 0) {
					continue;
				}

				IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
				// In line mode each untrimmed line becomes one key; in any other mode a key is
				// computed for each whitespace-separated token.
				if (prefStore.getInt("matchUnit")==UsageOptions.UNIT_LINE) {
					key = obtainKey(line);
					elementBuffer.add(key);
				}
				else {
					StringTokenizer tokenizer = new StringTokenizer(line.trim());
					while (tokenizer.hasMoreTokens()) {
						word = tokenizer.nextToken().trim();
						// token keys are computed but not stored
						obtainKey(word);
					}
				}
			}
			reader.close();
		}
		catch(Exception e) {
			e.printStackTrace();   
		}
		// On a read error the row still gets the keys read so far, possibly none, instead of
		// staying null.
		allMappedStrings[fileNameIndex] = elementBuffer.toArray(new Key[0]);
		elementBuffer = null;
	} 

	/**
	 * Incrementing first makes the first id 1, and the temp file name uses the same id. The
	 * fragment joins the list but not a cached sorted array built earlier.
	 */
	public void processTextInString(String methodCode, FragmentInfo fragmentInfo){
		methodCounter++;

		writeTempFile(methodCounter, methodCode);

		fragmentInfo.setFragmentId(methodCounter);

		fingerprintFragment(fragmentInfo, methodCode);

		allFragmentInfos.add(fragmentInfo);
	}

	/**
	 * Trims the whole text, then splits on newlines; the tokenizer drops empty tokens, so blank
	 * lines are neither counted nor fingerprinted. Each line is trimmed before keying, so
	 * indentation never changes a key: "a\n\n  b" gives a line count of 2 and keys for "a" and
	 * "b". Other match units add no fingerprints and set no line count.
	 */
	public void fingerprintFragment(FragmentInfo fragmentInfo, String methodCode){
		String  word;
		Key     key;
		IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
		int     matchUnit = prefStore.getInt("matchUnit");
		if (matchUnit==UsageOptions.UNIT_LINE) {   
			StringTokenizer tokenizer = new StringTokenizer(methodCode.trim(), "\n");
			fragmentInfo.setLineCount(tokenizer.countTokens());
			while (tokenizer.hasMoreTokens()) {
				word = tokenizer.nextToken();
				key = obtainKey(word.trim());
				fragmentInfo.addFingerprint(key);
			}
			return;
		}

	}

	private void writeTempFile(int methodCounter, String methodCode) {

		IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
		String  tempPath = prefStore.getString("pathPreference");
		// E.g. id 3 under "/tmp/x" gives "/tmp/x/3.pc"; since cleanUp restarts ids at 1, later
		// runs overwrite earlier files. A failed write is only printed, and fingerprinting still
		// proceeds.
		String  filePath = tempPath + "/" + methodCounter + ".pc";
		try {
			PrintWriter	writer = new PrintWriter(new FileWriter(new File(filePath)));
			writer.write(methodCode);
			writer.flush();
			writer.close();
		} catch (Exception e) {
			System.err.println("Exception from ContentMapping#writeTempFile()");
			e.printStackTrace();
		}
	}

	/**
	 * Rows follow the getAllFragmentInfos order, so that row i is the host of a match found in
	 * it, and the pattern is appended as the last row. detectClonesOfPattern depends on that
	 * position. The length is the fragment count plus 1.
	 */
	public Key[][] getAllFingerprintedFragmentsWithPattern(FragmentInfo patternFragment){
		int i;
		Key[][] fingerprints = new Key[allFragmentInfos.size()+1][];

		i = 0;
		for(FragmentInfo fragmentInfo : getAllFragmentInfos()){
			fingerprints[i] = fragmentInfo.getFingerprintedSource();
			i++;
		}
		fingerprints[i] = patternFragment.getFingerprintedSource();
		System.out.println("returning " + fingerprints.length + " fingerprinted sources including pattern" );
		return fingerprints;
	}

	/**
	 * Same sorted order as getAllFragmentInfos, with no pattern row, so row i corresponds to
	 * getFragmentAt(i).
	 */
	public Key[][] getAllFingerprintedFragmentsSorted(){
		int i;
		Key[][] fingerprints = new Key[allFragmentInfos.size()][];

		if(fragmentInfoArray == null){
			fragmentInfoArray = allFragmentInfos.toArray(new FragmentInfo[0]);
			Arrays.sort(fragmentInfoArray, new FragmentInfoComparator());
		}

		i = 0;
		for(FragmentInfo fragmentInfo : this.fragmentInfoArray){
			fingerprints[i] = fragmentInfo.getFingerprintedSource();
			i++;
		}
		return fingerprints;
	}
	
	public FragmentInfo[] getAllFragmentInfos(){
		if(fragmentInfoArray == null){
			fragmentInfoArray = allFragmentInfos.toArray(new FragmentInfo[0]);
			Arrays.sort(fragmentInfoArray, new FragmentInfoComparator());
		}
		
		return fragmentInfoArray;
	}
	
	public void printAllFragmentsInfo(){
		
		if(fragmentInfoArray == null){
			fragmentInfoArray = allFragmentInfos.toArray(new FragmentInfo[0]);
			Arrays.sort(fragmentInfoArray, new FragmentInfoComparator());
		}

		System.out.println("size of fragmentInfoArray = " + fragmentInfoArray.length);
		for(FragmentInfo frag : fragmentInfoArray){
			System.out.println(frag.toString());
		}
	}

	/**
	 * Resets only the fragment list, sorted cache and id counter; file-based rows, map and allKeys
	 * are left as they are.
	 */
	public void cleanUp(){
		allFragmentInfos.clear();
		fragmentInfoArray = null;
		methodCounter = 0;
	}
	
	public void removeAllStrings(){

	}  

	/**
	 * Needs processInputFiles to have run first, since it reads fileNames and allMappedStrings.
	 */
	public void showMappedContent() {
		for (int i = 0; i < fileNames.length; i++) {
			System.out.println("File: " + directory + "/" + fileNames[i]);

			Key[] mapped = allMappedStrings[i];
			for (int j = 0; j < mapped.length; j++) {
				System.out.println("key = " + mapped[j] + " mapped to:" + mapped[j].getText());
			}   

			System.out.println();
		}
	} 
	public void showKeyMapping() {
		for (Key key : allKeys) {   
			System.out.println("key = " + key + " mapped to:" + key.getText());
		}
	} 
	public void showOriginalContent(int fileNumber) {
		Key[] mapped = allMappedStrings[fileNumber];
		for (int i = 0; i < mapped.length; i++) {
			Key key = mapped[i];
			System.out.print("key =" + key);
			String word = map.get(key);
			System.out.println("--> " + word);         
		}  
	}
	public Key[][] getAllMappedStrings() {
		return allMappedStrings;
	} 
	
	public String getFileName(int strNum) {
		if(fragmentInfoArray == null){
			fragmentInfoArray = allFragmentInfos.toArray(new FragmentInfo[0]);
			Arrays.sort(fragmentInfoArray, new FragmentInfoComparator());
		}
		// strNum is 1-based: strNum 1 reads the first sorted fragment.
		return fragmentInfoArray[strNum-1].getFilePath().lastSegment();
	}
	
	public FragmentInfo getFragmentAt(int index){
		if(fragmentInfoArray == null){
			fragmentInfoArray = allFragmentInfos.toArray(new FragmentInfo[0]);
			Arrays.sort(fragmentInfoArray, new FragmentInfoComparator());
		}
		// Unlike getFileName, index here is 0-based into the sorted array.
		return fragmentInfoArray[index];
	}

	public void showFileNames(){
		for (int i = 0; i < fileNames.length; i++) {
			System.out.println(fileNames[i]);
		} 
	}

}
