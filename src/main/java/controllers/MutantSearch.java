package controllers;

import java.util.ArrayList;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import models.Clone;
import models.Mutant;
import models.MutantBase;
import models.Mutation;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the mutants XML that Mutator writes and finds, in the clone reports of the detectors,
 * the mutants each detector reports.
 */
public class MutantSearch {
	private static MutantSearch search = null;
	private static String mutantFileName = null;
	private ArrayList<MutantBase> mutantBases = null;

	private MutantSearch() {
	}

	public static void setMutantFileName(String path) {
		mutantFileName = path;
	}

	/**
	 * The mutants XML is read on every call, so a new file name, or the same file written again,
	 * is seen at once.
	 */
	public static MutantSearch getInstance() throws Exception {
		if (search == null)
			search = new MutantSearch();
		search.mutantBases = parseMutantBases(domFromXMLFile(mutantFileName));
		return search;
	}

	private static ArrayList<MutantBase> parseMutantBases(Document dom) {
		ArrayList<MutantBase> bases = new ArrayList<MutantBase>();
		NodeList baseList = dom.getDocumentElement().getElementsByTagName("mutant-base");
		for (int i = 0; i < baseList.getLength(); i++) {
			Element baseElement = (Element) baseList.item(i);
			MutantBase aBase = new MutantBase(baseElement.getAttribute("directory"));
			NodeList mutationList = baseElement.getElementsByTagName("mutation");
			for (int j = 0; j < mutationList.getLength(); j++) {
				Element mutationElement = (Element) mutationList.item(j);
				Mutation mutation = new Mutation(toClone(mutationElement, "origin-file"));
				NodeList mutantList = mutationElement.getElementsByTagName("mutant");
				for (int k = 0; k < mutantList.getLength(); k++) {
					Element mutantElement = (Element) mutantList.item(k);
					Mutant aMutant = new Mutant(toClone(mutantElement, "target-file"), mutation.getOrigin());
					NodeList operatorList = mutantElement.getElementsByTagName("mutation-operator");
					for (int m = 0; m < operatorList.getLength(); m++)
						aMutant.addMutationOperator(((Element) operatorList.item(m)).getAttribute("name"));
					mutation.addMutant(aMutant);
				}
				aBase.addMutation(mutation);
			}
			bases.add(aBase);
		}
		return bases;
	}

	private static Clone toClone(Element element, String fileAttribute) {
		return new Clone(element.getAttribute(fileAttribute),
				Integer.parseInt(element.getAttribute("startline")),
				Integer.parseInt(element.getAttribute("endline")));
	}

	/**
	 * Returns a new array on each call, in the order of the mutants XML.
	 */
	public String[] getMutantBaseNames() {
		String[] names = new String[mutantBases.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = mutantBases.get(i).getDirectoryName();
		return names;
	}

	public int getMutantBaseCount() {
		return mutantBases.size();
	}

	/**
	 * Maps each mutation operator to the number of mutants it made.
	 */
	public TreeMap<String, Integer> getAllMutationOperators() {
		TreeMap<String, Integer> operators = new TreeMap<String, Integer>();
		for (MutantBase aBase : mutantBases)
			for (Mutation mutation : aBase.getAllMutations())
				for (Mutant aMutant : mutation.getAllMutants())
					for (String op : aMutant.getOperators())
						operators.put(op, operators.containsKey(op) ? operators.get(op) + 1 : 1);
		return operators;
	}

	/**
	 * resultFiles[i] is a clone report, in NiCad's clone XML or in CloneResultFormatter's XML,
	 * for mutant base i. A mutant is found when one reported group holds a fragment that
	 * subsumes its origin and another that subsumes its target. Returns, for every operator, the
	 * number of mutants found.
	 */
	public TreeMap<String, Integer> killMutants(String[] resultFiles) {
		TreeMap<String, Integer> killed = getAllMutationOperators();
		for (String op : killed.keySet())
			killed.put(op, 0);
		for (int i = 0; i < resultFiles.length && i < mutantBases.size(); i++) {
			ArrayList<ArrayList<Clone>> groups = loadCloneGroups(resultFiles[i]);
			for (Mutation mutation : mutantBases.get(i).getAllMutations())
				for (Mutant aMutant : mutation.getAllMutants())
					if (isReported(aMutant, groups))
						for (String op : aMutant.getOperators())
							killed.put(op, killed.get(op) + 1);
		}
		return killed;
	}

	/**
	 * The origin is recorded at its lines in the original code base; in the mutant base a copy
	 * injected at or above it in the same file moves it down by the copy's length.
	 */
	private boolean isReported(Mutant aMutant, ArrayList<ArrayList<Clone>> groups) {
		Clone origin = aMutant.getOrigin(), target = aMutant.getTarget();
		if (target.isInSameFile(origin) && target.getStartLine() <= origin.getStartLine()) {
			int shift = target.getEndLine() - target.getStartLine() + 1;
			origin = new Clone(origin.getSourceFile(), origin.getStartLine() + shift, origin.getEndLine() + shift);
		}
		for (ArrayList<Clone> group : groups)
			for (Clone first : group)
				for (Clone second : group)
					if (first != second && first.subsumes(origin)
							&& second.subsumes(target))
						return true;
		return false;
	}

	/**
	 * Each clone or class element of the report is one group of its source fragments. A report
	 * that cannot be read gives no groups.
	 */
	private ArrayList<ArrayList<Clone>> loadCloneGroups(String resultFile) {
		ArrayList<ArrayList<Clone>> groups = new ArrayList<ArrayList<Clone>>();
		try {
			Element root = domFromXMLFile(resultFile).getDocumentElement();
			for (String tag : new String[] { "clone", "class" }) {
				NodeList groupList = root.getElementsByTagName(tag);
				for (int i = 0; i < groupList.getLength(); i++) {
					ArrayList<Clone> group = new ArrayList<Clone>();
					NodeList sources = ((Element) groupList.item(i)).getElementsByTagName("source");
					for (int j = 0; j < sources.getLength(); j++)
						group.add(toClone((Element) sources.item(j), "file"));
					groups.add(group);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groups;
	}

	private static Document domFromXMLFile(String file) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// external entities and DTDs are not resolved
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return dbf.newDocumentBuilder().parse(file);
	}
}
