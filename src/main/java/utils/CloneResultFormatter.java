/*
 * Converts clone reports from four detector formats into one common XML layout. formatResult picks
 * a loader by matching the tool name against four keys. Two loaders scan plain-text reports line
 * by line, and two parse XML into a DOM through domFromXMLFile. Each loader returns a list of
 * CloneGroup objects, and each Clone in a group holds a source path with start and end lines.
 * writeToXML then writes those groups to the output file, escaping each path with escapeXml, and
 * getInstance hands out one shared formatter.
 */
package utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import models.Clone;
import models.CloneGroup;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CloneResultFormatter {

	/**
	 * Shared instance, created lazily by getInstance; the private constructor stops other code
	 * from making more.
	 */
	private static CloneResultFormatter formatter = null;

	private CloneResultFormatter() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CloneResultFormatter getInstance() {
		if (formatter == null)
			formatter = new CloneResultFormatter();
		return formatter;
	}

	/**
	 * The input is fully read by the chosen loader before anything is written to outFileName.
	 */
	public void formatResult(String toolName, String inFileName,
			String outFileName) {
		ArrayList<CloneGroup> cloneGroups = null;
		// Matching ignores case, so any capitalisation of a key selects its loader; a name
		// matching no key leaves cloneGroups null.
		if (toolName.equalsIgnoreCase("SimScan"))
			cloneGroups = loadSimScanClones(inFileName);
		else if (toolName.equalsIgnoreCase("Simian"))
			cloneGroups = loadSimianClones(inFileName);
		else if (toolName.equalsIgnoreCase("Scorpio"))
			cloneGroups = loadScorpioClones(inFileName);
		else if (toolName.equalsIgnoreCase("CloneDigger"))
			cloneGroups = loadCloneDiggerClones(inFileName);

		writeToXML(outFileName, cloneGroups);
	}

	/**
	 * Group ids from this loader start at 0, as they come from element indexes in
	 * parseCloneDiggerDOM.
	 */
	private ArrayList<CloneGroup> loadCloneDiggerClones(String inFileName) {
		Document dom = domFromXMLFile(inFileName);
		ArrayList<CloneGroup> cloneGroups = parseCloneDiggerDOM(dom);
		return cloneGroups;
	}

	/**
	 * Group ids here also start at 0, taken from CLONESET indexes in parseScorpioDOM.
	 */
	private ArrayList<CloneGroup> loadScorpioClones(String inFileName) {
		Document dom = domFromXMLFile(inFileName);
		ArrayList<CloneGroup> cloneGroups = parseScorpioDOM(dom);
		return cloneGroups;
	}

	/**
	 * A line starting with "Found" and ending with "files:" opens a new group, and each later
	 * "Between lines" line adds one clone to the newest group; group ids count up from 1. On a
	 * read error the trace is printed and the groups parsed so far are returned.
	 */
	private ArrayList<CloneGroup> loadSimianClones(String inFileName) {
		ArrayList<CloneGroup> cloneGroups = new ArrayList<CloneGroup>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(
					inFileName)));
			String line = null;
			int id = 0;
			CloneGroup aGroup = null;
			Clone aClone = null;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("Found") && line.endsWith("files:")) {
					id++;
					aGroup = new CloneGroup(id);
					cloneGroups.add(aGroup);
				}
				if (line.startsWith("Between lines")) {
					// the source path runs from the first '/' to the end of the line
					int ind = line.indexOf('/');
					String source = line.substring(ind);
					ind = line.indexOf("lines ");
					int ind2 = line.indexOf(" and ");
					int ind3 = line.indexOf(" in ");
					int start = Integer.parseInt(line.substring(
							ind + "lines ".length(), ind2).trim());
					int end = Integer.parseInt(line.substring(ind2
							+ " and ".length(), ind3).trim());
					aClone = new Clone(source, start, end);
					aGroup.addClone(aClone);
				}
			}
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cloneGroups;
	}

	/**
	 * Each input line becomes one group, with ids counting from 1, and holds comma-separated
	 * fragments of the form prefix/path:begin-end.
	 */
	private ArrayList<CloneGroup> loadSimScanClones(String inFileName) {
		ArrayList<CloneGroup> cloneGroups = new ArrayList<CloneGroup>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(
					inFileName)));
			String line = null;
			int id = 0;
			while ((line = reader.readLine()) != null) {
				id++;
				CloneGroup aGroup = new CloneGroup(id);
				StringTokenizer tokenizer = new StringTokenizer(line, ",");
				while (tokenizer.hasMoreTokens()) {
					String aFrag = tokenizer.nextToken();
					int indSlash = aFrag.indexOf('/');
					int indColon = aFrag.indexOf(':');
					// For the fragment "x/src/A.java:10-20" the source is "src/A.java", taken
					// after the first '/' and up to the first ':', with begin 10 and end 20.
					String source = aFrag.substring(indSlash + 1, indColon);
					String range = aFrag.substring(indColon + 1);
					// indColon is reused here to hold the position of the '-' inside the range.
					indColon = range.indexOf('-');
					int begin = Integer.parseInt(range.substring(0, indColon));
					int end = Integer.parseInt(range.substring(indColon + 1));
					Clone aClone = new Clone(source, begin, end);
					aGroup.addClone(aClone);
				}
				// A line with no fragments still adds a group, with no clones.
				cloneGroups.add(aGroup);
			}
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cloneGroups;

	}

	/**
	 * Writes a clones root with one class element per group and one source element per clone, each
	 * on its own line. If the file cannot be opened, the trace is printed and nothing is written.
	 */
	private void writeToXML(String outFileName,
			ArrayList<CloneGroup> cloneGroups) {
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(new File(outFileName)));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		writer.write("<clones>");
		for (CloneGroup aGroup : cloneGroups) {
			writer.write("\n<class id=\"" + aGroup.getId() + "\">");
			for (Clone aClone : aGroup.getClones()) {
				writer.write("\n\t<source file=\"" + escapeXml(aClone.getSourceFile())
						+ "\" startline=\"" + aClone.getStartLine()
						+ "\" endline=\"" + aClone.getEndLine() + "\"></source>");
			}
			writer.write("\n</class>");
		}
		writer.write("\n</clones>");
		writer.close();
		System.out.println("written to: " + outFileName);
	}

	/**
	 * The '&' must be replaced first, or the '&' in "&lt;" made from "<" would be escaped again
	 * into "&amp;lt;". Null passes through unchanged. Apostrophes are left as they are, which
	 * holds inside the double-quoted attribute that writeToXML writes.
	 */
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Returns null if builder setup, parsing or reading fails, after printing the trace.
	 */
	private Document domFromXMLFile(String file) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// These three features turn off resolving external general and parameter entities and
			// loading an external DTD during the parse.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(file);
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return doc;
	}

	/**
	 * Each duplication element becomes one group whose id is its index from 0. Each nested file
	 * element becomes a clone at its path and line attributes.
	 */
	private ArrayList<CloneGroup> parseCloneDiggerDOM(Document dom) {
		ArrayList<CloneGroup> cloneGroups = new ArrayList<CloneGroup>();
		Element pmd = dom.getDocumentElement();
		NodeList duplicationList = pmd.getElementsByTagName("duplication");
		NamedNodeMap attributes = null;
		for (int i = 0; i < duplicationList.getLength(); i++) {
			CloneGroup group = new CloneGroup(i);
			Element aCloneSet = (Element) duplicationList.item(i);
			// "lines" counts both end lines, so line 100 with lines="5" gives 100 to 104.
			int nLine = Integer.parseInt(aCloneSet.getAttribute("lines"));
			NodeList srcFiles = aCloneSet.getElementsByTagName("file");
			for (int j = 0; j < srcFiles.getLength(); j++) {
				Node aFragment = srcFiles.item(j);
				attributes = aFragment.getAttributes();
				int startLine = Integer.parseInt(attributes.getNamedItem(
						"line").getNodeValue());
				String source = attributes.getNamedItem("path").getNodeValue();
				Clone aClone = new Clone(source, startLine, startLine + nLine - 1);
				group.addClone(aClone);
			}
			cloneGroups.add(group);
		}
		return cloneGroups;
	}

	/**
	 * File ids are first mapped to paths from the first FILEINFO element. Then each CLONESET under
	 * the first CLONEINFO becomes a group, and each CLONE inside it becomes at most one clone.
	 */
	private ArrayList<CloneGroup> parseScorpioDOM(Document dom) {
		ArrayList<CloneGroup> cloneGroups = new ArrayList<CloneGroup>();
		Element docElement = dom.getDocumentElement();
		HashMap<Integer, String> filesMap = null;
		Node fileInfo = docElement.getElementsByTagName("FILEINFO").item(0);
		filesMap = obtainScorpioFiles(fileInfo);
		Element cloneInfoElement = (Element) docElement
				.getElementsByTagName("CLONEINFO").item(0);
		NodeList cloneSets = cloneInfoElement.getElementsByTagName("CLONESET");
		for (int i = 0; i < cloneSets.getLength(); i++) {
			CloneGroup group = new CloneGroup(i);
			Element aCloneSet = (Element) cloneSets.item(i);
			NodeList cloneList = aCloneSet.getElementsByTagName("CLONE");
			for (int k = 0; k < cloneList.getLength(); k++) {
				Element aCloneElement = (Element) cloneList.item(k);
				NodeList elementList = aCloneElement
						.getElementsByTagName("ELEMENT");
				// a clone spans from the smallest start line to the largest end line of its elements
				int minStart = Integer.MAX_VALUE;
				int maxEnd = -1;
				int j = 0;
				// For elements spanning 5-9 and 12-20, minStart ends as 5 and maxEnd as 20, giving
				// one clone 5-20.
				for (j = 0; j < elementList.getLength(); j++) {
					Element anElement = (Element) elementList.item(j);
					String fromLine = ((Element) anElement
							.getElementsByTagName("FROMLINE").item(0))
							.getTextContent();
					int startLine = Integer.parseInt(fromLine);
					if (minStart > startLine)
						minStart = startLine;
					String toLine = ((Element) anElement.getElementsByTagName(
							"TOLINE").item(0)).getTextContent();
					int endLine = Integer.parseInt(toLine);
					if (maxEnd < endLine)
						maxEnd = endLine;
				}
				// After the loop j equals the element count, so a CLONE without ELEMENT children
				// adds no clone. Otherwise the file id is read from the last element only.
				if (j > 0) {
					Element anElement = (Element) elementList.item(j - 1);
					String id = ((Element) anElement.getElementsByTagName(
							"OWNERFILEID").item(0)).getTextContent();
					int fileId = Integer.parseInt(id);
					Clone aClone = new Clone(filesMap.get(fileId), minStart,
							maxEnd);
					group.addClone(aClone);
				}
			}
			cloneGroups.add(group);
		}
		return cloneGroups;
	}

	/**
	 * Builds a FILEID-to-FILEPATH map from the FILE elements under fileInfo. A repeated id keeps
	 * the path of its last FILE, and a fileInfo that is not an element gives an empty map.
	 */
	private HashMap<Integer, String> obtainScorpioFiles(Node fileInfo) {
		HashMap<Integer, String> filesMap = new HashMap<Integer, String>();
		if (fileInfo.getNodeType() == Node.ELEMENT_NODE) {
			Element filesElement = (Element) fileInfo;
			NodeList fileList = filesElement.getElementsByTagName("FILE");
			for (int i = 0; i < fileList.getLength(); i++) {
				Node fileNode = fileList.item(i);
				if (fileNode.getNodeType() == Node.ELEMENT_NODE) {
					Element aFileElement = (Element) fileNode;
					Element idElement = (Element) aFileElement
							.getElementsByTagName("FILEID").item(0);
					int id = Integer.parseInt(idElement.getTextContent());
					Element pathElement = (Element) aFileElement
							.getElementsByTagName("FILEPATH").item(0);
					String path = pathElement.getTextContent();
					filesMap.put(id, path);
				}
			}
		}
		return filesMap;
	}
}
