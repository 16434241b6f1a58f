package controllers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import models.Clone;
import models.Mutant;
import models.MutantBase;
import models.Mutation;
import models.MutationOperator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import teldaTia.CloneDetectors;
import teldaTia.NiCadRunner;

public class Mutator {
	
	/**
	 * This is a relative path, resolved against the process working directory.
	 */
	private String operatorsFile = "xml/Operators.xml";
	
	private static Mutator mutator = null;

	// the list of operators
	private HashMap<String,MutationOperator> operatorsMap;
	
	private String origCodebasePath = "";
	private String mutantBasePath = "";
	private ArrayList<Clone> allSnippets = null;
	
	private boolean isCustomConfig = false;

	private int totalMutant = 0;
	
	private int minSnippetSize = 5;
	
	private String mutantsXMLFilePath = "";
	
	private String manualSnippetsLocation = "manualSnippets";
	private String manualSnippetsXMLfileName = "manualSnippets.xml";
	
	private boolean injectManuallyCreatedSnippets = false;
	
	
	/*
	 * Singleton implementation
	 */
	private Mutator(){
		// Operators.xml is read once, when the first getInstance call creates the instance.
		loadOperatorList();
	}
	
	public static Mutator getInstance(){
		if (mutator == null){
			mutator = new Mutator();
		}
		return mutator;
	}
	
	public int getMinSnippetSize(){
		return minSnippetSize;
	}
	/*
	 * Turns on injection of the manually created snippets found in the given location. 
	 */
	public void setManualCreationOfSnippets(String manualSnippetsLocation){
		injectManuallyCreatedSnippets = true; 
		this.manualSnippetsLocation = manualSnippetsLocation;
	}
	
	/*
	 * Turns off injection of manually created snippets; the argument is ignored. 
	 */
	public void setManualCreationOfSnippets(boolean isManual){
		injectManuallyCreatedSnippets = false;
	}

	
	/*
	 * Sets the path to the file where the mutation info will be stored 
	 */
	public void setMutantsXMLFilePath(String path){
		this.mutantsXMLFilePath = path;
	}

	/*
	 * Sets the location of the codebase "c". 
	 */
	public void setOriginalCodebasePath(String path){
		this.origCodebasePath = path;
	}

	/*
	 * Sets the location of the base for the mutant bases "c_m". 
	 */
	public void setMutantBasePath(String path){
		this.mutantBasePath = path;
	}
	
	/*
	 * The total number of mutants to be generated  
	 */
	public void setTotalMutant(int n){
		this.totalMutant = n;
	}
	
	/*
	 * Returns the total number of mutants to be generated.
	 */
	public int getTotalMutant(){
		return totalMutant;
	}
	
	/*
	 * Sets the custom configuration flag
	 */
	public void setCustomConfiguration(boolean val){
		this.isCustomConfig = val;
	}
	
	/*
	 * Parses the XML file where operator names are listed
	 */
	public void loadOperatorList(){
		Document dom = domFromXMLFile(operatorsFile);
		operatorsMap = parseDomForOperatorList(dom);
	}
	
	/*
	 * Validates if all required data is available before mutation
	 */
	private boolean isAllRequiredDataAvailable(){
		if (origCodebasePath.length() == 0) return false;
		if (mutantBasePath.length() == 0) return false;
		if (mutantsXMLFilePath.length() == 0) return false;
		// A value of 0 is rejected. A negative count passes here but produces no bases, and
		// generateMutants then returns 1.
		if (totalMutant == 0) return false;
		return true;
	}
	
	/*
	 * Main function. Works in following 5 steps:
	 * 1. Calls NiCad to extract candidate snippets for fragments
	 * 2. Loads snippet info
	 * 3. Duplicates "c" to "c-m" for each mutation to be created. 
	 * 4. For each mutant: applies mutation operator to selected fragment from snippet list 
	 * 5. Finally, saves the mutation info in the mutants XML file 
	 */
	public int generateMutants(){
		if (!isAllRequiredDataAvailable()){
			System.out.println("Some values must be set before mutant generation");
			return 1;
		}
		// 1. Extracts code snippet from the original code base, using NiCad
		int exitVal = extractCode(origCodebasePath);
		if (exitVal != 0) {
			System.out.println("code extraction failed");
			return exitVal;
		}
		
		// 2. Loads all snippets for mutation in a list and save that to a local variable 
		allSnippets = loadSnippetInfo();
		if (allSnippets.size() == 0){
			System.out.println("loading snippetInfo failed");
			return 1;
		}

		ArrayList<MutantBase> allMutantBases = null;
		
		if (injectManuallyCreatedSnippets){
			// 3+4 For each mutant to be generated, first duplicates "c" to get "c-m", and then 
			// injects a manually created snippet into "c-m" 
			allMutantBases = duplicateCodebaseAndInjectManualMutant(origCodebasePath, totalMutant, mutantBasePath);
		}
		else 
			// 3+4 For each mutant to be generated, first duplicates "c" to get "c-m", and then 
			// applies appropriate operator to selected code fragment in "c-m" 
			allMutantBases = duplicateCodebaseAndMutate(origCodebasePath, totalMutant, mutantBasePath);
		
		if (allMutantBases == null || allMutantBases.size() == 0){
			System.out.println("codebase duplication and mutation failed");
			return 1;
		}
		
		//5. Saves the mutation info to an xml file 
		printMutations(allMutantBases);
		exitVal = writeToMutationsXML(allMutantBases, mutantsXMLFilePath, origCodebasePath, mutantBasePath);
		
		return exitVal;
		
	}
	
	/*
	 * Saves the mutation info to an xml file 
	 */
	private int writeToMutationsXML(ArrayList<MutantBase> allMutantBases, 
												String targetFile, 
												String codebasePath,
												String mutantbasePath){
		
		PrintWriter writer = null;
		
		try {
			writer = new PrintWriter(new FileWriter(new File(targetFile)));
		
			// Writes code-base > mutant-base > mutation > mutant > mutation-operator. Every mutant
			// starts with isKilled="false".
			writer.write("<code-base>");
			for (MutantBase aMutantBase: allMutantBases){
				String dirName = aMutantBase.getDirectoryName();
				writer.write("\n\t<mutant-base directory=\"" + dirName + "\">");
				
				ArrayList<Mutation> mutations = aMutantBase.getAllMutations();
				
				for (Mutation aMutation: mutations){
					Clone origin = aMutation.getOrigin();
					// Makes the origin file relative to the codebase by skipping the codebase path
					// and the '/' after it. For example, "/a/c/x/F.java" under "/a/c" gives 0+4+1
					// = 5, leaving "x/F.java". If the codebase path is not found, the full path is
					// kept.
					int ind = origin.getSourceFile().indexOf(codebasePath);
					
					if (ind < 0) ind = 0;
					else ind += codebasePath.length() + 1;
					
					String source = origin.getSourceFile().substring(ind);
					
					int start = origin.getStartLine();
					int end = origin.getEndLine();
					writer.write("\n\t\t<mutation origin-file=\"" + source + 
																	"\" startline=\"" + start + 
																	"\" endline=\"" + end + "\">");
				
					ArrayList<Mutant> mutants = aMutation.getAllMutants();
					for (Mutant mutant: mutants){
						Clone target = mutant.getTarget();
						// Strips the mutant-base path, a '/', the directory name and another '/'
						// so that the target file is relative to its mutant-base. For example,
						// mutantbasePath "/m", dirName "c_m1" and target "/m/c_m1/x/F.java" give
						// 2+4+2 = 8, leaving "x/F.java". This assumes mutantbasePath has no
						// trailing '/'.
						source = target.getSourceFile().substring(mutantbasePath.length() + dirName.length() + 2);
						start = target.getStartLine();
						end = target.getEndLine();
						
						writer.write("\n\t\t\t<mutant isKilled=\"false\"" + 
																" target-file=\"" + source + 
																"\" startline=\"" + start + 
																"\" endline=\"" + end + "\">");

						for (String op: mutant.getOperators()){
							writer.write("\n\t\t\t\t<mutation-operator name=\"" + op + "\"/>");
						}
						writer.write("\n\t\t\t</mutant>");
					}
					
					writer.write("\n\t\t</mutation>");
				}
				
				writer.write("\n\t</mutant-base>");
			}
			writer.write("\n</code-base>");
			writer.close();
			
			return 0;
			
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}
	
	
	private void printMutations(ArrayList<MutantBase> allMutantBases){
		System.out.println("printing all mutants' information:");
		for (MutantBase mutantBase: allMutantBases){
			mutantBase.printContent();
		}
	}
	
	/*
	 * For each mutant to be generated, first duplicates "c" to get "c-m", and then 
	 * applies appropriate operator to the selected code fragment in "c-m" 
	 */
	private ArrayList<MutantBase> duplicateCodebaseAndMutate(String codebasePath, 
																											int mutNum,
																											String mutantbasePath){
		ArrayList<MutantBase> allMutantBases = new ArrayList<MutantBase>();
		
		int ind = codebasePath.lastIndexOf('/');
		// The suffix keeps the leading '/', so "/data/proj" gives "/proj_m" and mutant-base 3
		// becomes mutantbasePath + "/proj_m3". A codebase path without any '/' makes substring(-1)
		// throw.
		String mutantbaseSuffix = codebasePath.substring(ind) + "_m";
		
		// repeats it for each mutant.
		for (int i = 1; i <= mutNum; i++){
		
			String mutantPath = mutantbasePath + mutantbaseSuffix + i;
			/* 
			 * Duplicates the original codebase folder and names it following the rule:
			 * mutant-base = codebase name + "_m" + i
			 */
			String command = "cp -r " + codebasePath + " " + mutantPath;
			// Stays 1 if cp cannot be run, so no base is recorded.
			int exitVal = 1;
			System.out.println(command);
		
			// 1. Duplicates the "c" to "c-m"
			try {
				Process process = Runtime.getRuntime().exec(new String[] { "cp", "-r", codebasePath, mutantPath });
				exitVal = process.waitFor();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The base is mutated and recorded only when cp exits with 0.
			if (exitVal == 0){
				//2. Applies mutation operator to "c-m"
				MutantBase mutantBase = applyMutationToTargetBase(codebasePath, mutantPath);
				allMutantBases.add(mutantBase);
			}
		}
		return allMutantBases;
	}
	
	/*
	 * Duplicates "c" to "c-m" and injects the provided manual snippet to "c-m" 
	 */
	private ArrayList<MutantBase> duplicateCodebaseAndInjectManualMutant(String codebasePath, 
								int injectPerMutant,
								String mutantbasePath){
		
		ArrayList<MutantBase> allMutantBases = new ArrayList<MutantBase>();
		
		//loads the manually created snippets
		String manualMutantFilePath = manualSnippetsLocation + "/" + manualSnippetsXMLfileName;
		ArrayList<Mutant> mutatedSnippets = loadManualMutantSnippets(manualMutantFilePath);
		
		int ind = codebasePath.lastIndexOf('/');
		String mutantbaseSuffix = codebasePath.substring(ind) + "_m";
		
		//for each manual snippet, duplicates the codebase and injects the snippet
		//injectPerMutant times. 
		
		int i = 1;
		for (Mutant mutantSnippet : mutatedSnippets){
			for (int j = 0; j < injectPerMutant; j++){
				// setTarget below records a different target for each base, so each base uses its
				// own getCopy() instead of the shared loaded snippet.
				Mutant aMutant = mutantSnippet.getCopy();
				
				String mutantPath = mutantbasePath + mutantbaseSuffix + i;
				
				/* 
				 * Duplicates the original codebase folder and names it following the rule:
				 * mutant-base = codebase name + "_m" + i
				 */
				String command = "cp -r " + codebasePath + " " + mutantPath;
				int exitVal = 1;
				System.out.println(command);

				try {
					Process process = Runtime.getRuntime().exec(new String[] { "cp", "-r", codebasePath, mutantPath });
					exitVal = process.waitFor();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (exitVal == 0){
					String[] mutatedLines = readManualMutantContent(aMutant.getOrigin().getPcid(), manualMutantFilePath);
					ind = mutantPath.lastIndexOf('/');
					String targetBaseName = mutantPath.substring(ind+1);
					MutantBase aMutantBase = new MutantBase(targetBaseName);
					
					Clone targetSnippet = injectSnippet(mutatedLines, codebasePath, mutantPath);
					
					//records the injected location in 'mutantPath' as the mutant's target
					aMutant.setTarget(targetSnippet);
					Mutation mutation = new Mutation(aMutant.getOrigin());
					mutation.addMutant(aMutant);
					aMutantBase.addMutation(mutation);
					allMutantBases.add(aMutantBase);
				}
				i++;
			}
		}
		
		return allMutantBases;
	}
	
	private String[] readManualMutantContent(int pcid, String manualMutantFilePath){

		int ind = manualMutantFilePath.lastIndexOf("/");
		// The snippet text is read from "<pcid>.txt" in the same directory as the XML file. For
		// example, pcid 7 gives "manualSnippets/7.txt". If the read fails, an empty or partial
		// array is returned.
		String pcFilePath = manualMutantFilePath.substring(0, ind+1) + pcid + ".txt";
		ArrayList<String> lines = new ArrayList<String>();
		
		try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(pcFilePath)));
			String text = "";
			while ((text = reader.readLine()) != null){
				lines.add(text);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lines.toArray(new String[0]);
	}
	
	private ArrayList<Mutant> loadManualMutantSnippets(String xmlFile){
		
		ArrayList<Mutant> manualMutants = null;
		Document dom = domFromXMLFile(xmlFile);
		manualMutants = parseForManualMutants(dom);
		
		return manualMutants;
	}
	
	private ArrayList<Mutant> parseForManualMutants(Document dom){
		ArrayList<Mutant> manualMutants = new ArrayList<Mutant>();
		Element docElement = dom.getDocumentElement();
		NodeList snippetList = docElement.getElementsByTagName("snippet");
		
		for (int i = 0; i < snippetList.getLength(); i++){
			Element element = (Element)snippetList.item(i);
			String source = element.getAttribute("source");
			// startline, endline and pcid must be integers, otherwise parseInt throws.
			int start = Integer.parseInt(element.getAttribute("startline"));
			int end = Integer.parseInt(element.getAttribute("endline"));
			String operator = element.getAttribute("operator");
			int pcid = Integer.parseInt(element.getAttribute("pcid"));
			
			Clone origin = new Clone(source, start, end, pcid);
			// The target stays null until injectSnippet sets it.
			Mutant aMutant = new Mutant(null, origin, operator);
			manualMutants.add(aMutant);
		}
		
		return manualMutants;
	}
	
	/*
	 * Picks a random snippet, mutates it and injects the result into the given mutant-base
	 */
	private MutantBase applyMutationToTargetBase(String codebasePath, String mutantPath){
		
		// These counts give each mutant-base exactly one mutation with one mutant made by one
		// operator.
		int mutationPerTargetBase = 1;
		int mutationPerOriginalSnippet = 1;
		int operationPerMutation = 1;	/* Number of operations applied to make one mutated snippet
								 * out of an original snippet. Currently kept 1, but
								 * we may vary it. 
								 * */
		
		int ind = mutantPath.lastIndexOf('/');
		String targetBaseName = mutantPath.substring(ind+1);
		MutantBase aMutantBase = new MutantBase(targetBaseName);
		
		Mutation mutation = null;
		for (int k = 0; k < mutationPerTargetBase; k++){
			int max = allSnippets.size();
			// Requires a non-empty snippet list, which generateMutants checks first. The same
			// snippet may be picked for several mutant-bases.
			int i = new Random().nextInt(max);
			
			Clone fragment = allSnippets.get(i);
			String sourcePath = fragment.getSourceFile();
			int startLine = fragment.getStartLine();
			int endLine = fragment.getEndLine();
			
			Clone originSnippet = new Clone(sourcePath, startLine, endLine);
			mutation = new Mutation(originSnippet);
			String[] originalLines = obtainSnippet(sourcePath, startLine, endLine);
			
			/*
			 * This loop should be used when we can have multiple mutated snippets
			 * (with possibly different mutation operators) from an original snippet.
			 * for the time being this option is currently off, so mutationPerOriginalSnippet = 1  
			 */
			for (int m = 0; m < mutationPerOriginalSnippet; m++){

				ArrayList<MutationOperator> operators = new ArrayList<MutationOperator>();
				// Starts from the original lines. Because applyMutationOperator returns its input
				// unchanged, the injected lines equal the original snippet.
				String[] mutatedLines = originalLines;
				/*
				 * This loop should be used when we can apply multiple operations to make one mutated
				 * snippet from an original snippet. For the time being this option is currently off,
				 * so operationPerMutation = 1 
				 */
				for (int p = 0; p < operationPerMutation; p++)
				{
					// 2.1 Obtains the next operator in sequence
					MutationOperator op = getNextOperator();

					// 2.2 Applies the operator to the snippet lines 
					mutatedLines = applyMutationOperator(mutatedLines, op);
					operators.add(op);
				}
				
				// 2.3 Injects the mutated snippet (final clone) to a proper location in the mutant-base
				Clone targetSnippet = injectSnippet(mutatedLines, codebasePath, mutantPath);
				
				//2.4 Updates the mutation information
				Mutant aMutant = new Mutant(targetSnippet, originSnippet);
				for (MutationOperator op: operators)
					aMutant.addMutationOperator(op.getName());
				
				mutation.addMutant(aMutant);
			}
			aMutantBase.addMutation(mutation);
		}
		return aMutantBase;
	}
	
	/*
	 * Selects the operator to be used; currently always "mNC"  
	 */
	private MutationOperator getNextOperator(){
		// Operators.xml must define "mNC"; otherwise this is null and op.getName() below throws.
		return operatorsMap.get("mNC");
	}
	
	
	/*
	 * Applies the given operator to the given snippet code.
	 * To be implemented. Currently works as a stub. 
	 */
	private String[] applyMutationOperator(String[] lines, MutationOperator op){

		return lines;
	}

	
	/*
	 * Selects a location in the mutant-base and injects the given snippet to that location 
	 */
	private Clone injectSnippet(String[] lines, String codebasePath, String mutantPath){
		Clone target = null;
		
		//selects one clone from the list
		int i = new Random().nextInt(allSnippets.size());
		Clone aSnippet = allSnippets.get(i);
		
		String path = aSnippet.getSourceFile();
		// Maps the file chosen from the original codebase to the same relative file inside the
		// mutant-base by cutting off the codebase prefix. "/a/c/x/F.java" with "/a/c" becomes
		// mutantPath + "/x/F.java", so the source path must start with codebasePath.
		String pathSuffix = path.substring(codebasePath.length());
		path = mutantPath + pathSuffix;
		// The code is inserted right after the chosen snippet's last line. A snippet ending at 40
		// with 6 injected lines gives target lines 41..46.
		int begin = aSnippet.getEndLine() + 1;
		CodeInjector.getInstance().injectCode(path, begin, lines);
		target = new Clone(path, begin, begin + lines.length - 1);
		
		System.out.println("injected at: \n" + target.toString());
		return target;
	}


	/*
	 * Reads the lines startLine..endLine of the given source file with the readLines script
	 * and returns them. 
	 */
	private String[] obtainSnippet(String sourcePath, int startLine, int endLine){
		System.out.println("from obtainSnippet()");
		
		// The array holds exactly endLine - startLine + 1 entries, for example 5 for lines 10..14.
		// If the script prints fewer lines, the last entries stay null.
		String[] lines = new String[endLine - startLine + 1];
			
		String command = "python scripts/readLines.py " + sourcePath + " " + startLine + " " + endLine;
		System.out.println(command);
		
		try {
			Process process = Runtime.getRuntime().exec(new String[] { "python", "scripts/readLines.py", sourcePath, "" + startLine, "" + endLine });
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = "";
			int i = 0;
			while ((line = reader.readLine()) != null){
				lines[i] = line;
				i++;
				System.out.println(line);
			}
			// waitFor is called only after stdout has been read to the end, so the child never
			// blocks on a full output pipe.
			System.out.println("Exit value = " + process.waitFor());
			
			return lines;
		 
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return lines;
	}
		
	/*
	 * To be worked on. Not used currently.
	 */
	private void distributeOperatorsPopulation(int mutNum){
		operatorsMap.get("mNC").setPopulation(mutNum);
	}
	
	/*
	 * Calls NiCad for extracting code snippets using the Extract script.  
	 */
	public int extractCode(String codebasePath) {
		
		// Starts at 1 so that an exception during launch reports failure.
		int exitVal = 1;
		System.out.println("from extractCode()");
		String nicadPath = CloneDetectors.getInstance().getToolPath("NiCad");
		String command = nicadPath + "/scripts/Extract " + NiCadRunner.getInstance().getGranularity() + " " 
									+ NiCadRunner.getInstance().getLanguage() + " " + codebasePath;
		System.out.println(command);
		
		try {
			// The Extract script runs with the NiCad directory as its working directory.
			Process process = Runtime.getRuntime().exec(new String[] { nicadPath + "/scripts/Extract",
					NiCadRunner.getInstance().getGranularity(), NiCadRunner.getInstance().getLanguage(), codebasePath },
					null, new File(nicadPath));
			// stdout is copied on a thread of its own, so a full pipe never blocks the script
			new Thread(new ProcessOutputHandler(process.getInputStream(), System.out)).start();
			ProcessOutputHandler reader = new ProcessOutputHandler(process.getErrorStream(), System.out);
			// run() is called directly, so stderr is copied on this thread until it ends, before
			// waitFor.
			reader.run();
			exitVal = process.waitFor();
			System.out.println("exitVal = " + exitVal);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return exitVal;
	}

	/*
	 * This function modifies the XML file with code snippets, where the entire content
	 * has no root element, so that proper parsing can be done with XML parser.
	 * Additionally, this filtering keeps only those snippets where size >= minSnippetSize  
	 */
	private void wellFormatSnippetFile(String path){

		// The raw NiCad output is moved to path + "~" and path is rewritten from it. If the move
		// fails, the method returns early and the unwrapped file is parsed as it is.
		String backup = path+"~";
		try{
			Process process = Runtime.getRuntime().exec(new String[] { "mv", path, backup });
			int exitVal = process.waitFor();
			if (exitVal > 0) return;
			
			BufferedReader reader = new BufferedReader( new FileReader( new File(backup)));
			PrintWriter writer = new PrintWriter(new FileWriter(new File(path)));
			writer.print("<snippets>\n");
			String line = "";
 			// These delimiters assume NiCad writes startline and endline in this order and with
 			// exactly this spacing. Any other layout makes the substrings wrong or throws.
 			String startDelim = "startline=\"";
 			String endDelim = "\" endline=\"";
 			String lastDelim = "\">";
 			
 			while ((line = reader.readLine()) != null){
 				// Only the source header lines are kept, and each one is closed immediately, so
 				// the snippet bodies are dropped and every source element is empty.
 				if (line.startsWith("<source file=")){
 					
 					int ind1 = line.indexOf(startDelim);
 					int ind2 = line.indexOf(endDelim);
 					int ind3 = line.indexOf(lastDelim);
 					
 					String start = line.substring(ind1 + startDelim.length(), ind2);
 					String end = line.substring(ind2 + endDelim.length(), ind3);
 					
					// Snippet size counts both end lines: 10..14 is 5 lines and is kept at the
					// default minimum of 5, while 10..13 is dropped.
					if ((minSnippetSize) > (Integer.parseInt(end) - Integer.parseInt(start) + 1))
						continue;					
					writer.write(line);
 					writer.write("</source>\n");
 					
 				}
 			}
 			writer.write("</snippets>");
 			
 			reader.close();
 			writer.close();
		}
		
		catch (FileNotFoundException e){
 			e.printStackTrace();
 		}
 		catch (IOException e){
 			e.printStackTrace();
 		}
		catch (InterruptedException e){
			e.printStackTrace();
		}

	}

	/*
	 * Loads and parses the XML file with code snippets, which is created by NiCad 
	 */
	private ArrayList<Clone> loadSnippetInfo(){
		ArrayList<Clone> snippets = null;
		
		// The expected NiCad output name is the codebase path plus "_" + granularity + ".xml",
		// written next to the codebase directory.
		String snippetListFile = origCodebasePath + "_" + NiCadRunner.getInstance().getGranularity() + ".xml";
		
		wellFormatSnippetFile(snippetListFile);
		Document dom = domFromXMLFile(snippetListFile);
		snippets = parseXMLforSnippetInfo(dom);
		
		return snippets;
	}
	
	/*
	 * Parses the XML file with code snippets, which is created by NiCad 
	 */
	private ArrayList<Clone> parseXMLforSnippetInfo(Document dom){
		ArrayList<Clone> snippets = new ArrayList<Clone>();
		Element element = dom.getDocumentElement();
		
		NodeList srcList = element.getElementsByTagName("source");
		for (int i = 0; i < srcList.getLength(); i++){
			Element src = (Element)srcList.item(i);
			String path = src.getAttribute("file");
			int start = Integer.parseInt(src.getAttribute("startline"));
			int end = Integer.parseInt(src.getAttribute("endline"));
			
			// The same minimum is checked again here, so snippets stay filtered even when the file
			// was not rewritten.
			if ((end-start + 1) >= minSnippetSize){
				// The id is the 1-based position among the parsed source elements, counted before
				// the size filter.
				Clone aSnippet = new Clone(path, start, end, (i+1));
				snippets.add(aSnippet);
			}
		}
		return snippets;
	}
	
	private void printAllSnippets(ArrayList<Clone> fragments){
		
		for (Clone aSnippet: fragments){
			System.out.println(aSnippet.getSourceFile() + ": [" + 
										aSnippet.getStartLine() + ", " + 
										aSnippet.getEndLine() + "]");
		}
		
	}
	
	/*
	 * Parses the XML file with operators list and creates a hashmap with them for quick access during mutation. 
	 */
	private HashMap<String,MutationOperator> parseDomForOperatorList(Document dom){
		HashMap<String,MutationOperator> operators = new HashMap<String,MutationOperator>();
		
		Element element = dom.getDocumentElement();
		
		NodeList list = element.getElementsByTagName("operator");
		for (int i = 0; i < list.getLength(); i++){
			Element anOp = (Element)list.item(i);

			String name = anOp.getAttribute("name");
			MutationOperator operator = new MutationOperator(name);
			operator.setDescription(anOp.getAttribute("description"));
			operator.setTargetCloneType(Integer.parseInt(anOp.getAttribute("target-clone-type")));
			// target-clone-type must be an integer. If a name appears twice, the later entry
			// replaces the earlier one.
			operators.put(name, operator);
		}
		
		return operators;
	}
	
	
	/*
	 * General xml parsing functions
	 */
	private Document domFromXMLFile(String file){
		
		System.out.println("xml file: " + file);
		Document doc = null;  
		
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    try {  
	        // external entities and DTDs are not resolved
	        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        dbf.setExpandEntityReferences(false);
	        DocumentBuilder db = dbf.newDocumentBuilder();  
	        doc = db.parse(file);  
	    } catch (ParserConfigurationException pce) {  
	        pce.printStackTrace();  
	    } catch (SAXException se) {  
	        se.printStackTrace();  
	    } catch (IOException ioe) {  
	    	ioe.printStackTrace();  
	    }
	    // Null is returned when building or parsing fails; the error is only printed.
	    return doc;
	}
}
