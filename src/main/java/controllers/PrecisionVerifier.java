/*
 * Runs a configured list of clone-detection tools over directories of mutant sources and stores,
 * for each tool, the TreeMap<String, Integer> that MutantSearch.killMutants builds from that
 * tool's result XML files. One shared instance is set up through its setters, and the order
 * matters: the mutant XML path must be set before the base location, because setMutantBaseLocation
 * derives mutantDirs from the MutantSearch fetched there. Tool names must be set before
 * startVerification or getTaskCount. startVerification clears old results and runs each named tool
 * once over all directories, then collects one result path per mutant base name, converting the
 * raw report to XML first for every tool except NiCad.
 */
package controllers;

import java.util.TreeMap;

import teldaTia.CloneDiggerRunner;
import teldaTia.NiCadRunner;
import teldaTia.ScorpioRunner;
import teldaTia.SimScanRunner;
import teldaTia.SimianRunner;

import utils.CloneResultFormatter;

public class PrecisionVerifier {

    private String mutantsXMLfilePath = null;
    private String mutantsBaseLocation = null;
    private String[] toolNames = null;
	private String resultFilesLocation = null;
	/**
	 * Created on the first getInstance call, so settings and results stay in place between calls
	 * for the life of the class.
	 */
	private static PrecisionVerifier verifier = null;
	private MutantSearch mutantSearch = null;
	private String[] mutantDirs = null;
	/**
	 * Keyed by tool name, such as "NiCad" or "Simian", so getKillResults lists tools in
	 * alphabetical order; a tool whose run fails gets no entry.
	 */
	private TreeMap<String, TreeMap<String, Integer>> killResults = null;

	private PrecisionVerifier(){
		killResults = new TreeMap<String, TreeMap<String,Integer>>();
	}
	
	public static PrecisionVerifier getInstance(){
		if(verifier==null)
			verifier = new PrecisionVerifier();
		return verifier;
	}
	
    public void setMutantXMLfilePath(String filePath){
        mutantsXMLfilePath = filePath;
        // The file name is handed to MutantSearch before its instance is fetched; if getInstance
        // throws, the exception is only printed and mutantSearch keeps its previous value.
        MutantSearch.setMutantFileName(mutantsXMLfilePath);
        try{
        	mutantSearch = MutantSearch.getInstance();
        }catch(Exception e){
        	e.printStackTrace();
        }
    }


    public void setMutantBaseLocation(String path){
        mutantsBaseLocation = path;
        // Computed here, so setting a new XML path later does not change mutantDirs unless the
        // base location is set again.
        mutantDirs = computeMutantDirectories();
    }

    /**
     * Prefixes each name in the array returned by getMutantBaseNames and returns it; with location
     * "/m" and names {"a","b"} the result is {"/m/a","/m/b"}.
     */
    private String[] computeMutantDirectories(){
    	String[] mutantBaseNames = mutantSearch.getMutantBaseNames();
    	for(int i=0;i<mutantBaseNames.length;i++){
    		mutantBaseNames[i] = mutantsBaseLocation + "/" + mutantBaseNames[i];
    	}
    	return mutantBaseNames;
    }


    public void setToolNames(String[] names){
        toolNames = names;
    }

	public void setResultFilesLocation(String location) {
		resultFilesLocation = location;
	}

	//run different tools and then determine which mutants each one kills
	public void startVerification(){
		// Cleared first so entries from an earlier run do not survive for tools that are left out
		// or fail this time.
		killResults.clear();
		// Names are matched ignoring case; unknown names are skipped, a repeated name runs again
		// and overwrites its entry, and each tool's returned status is discarded.
		for(int i=0;i<toolNames.length;i++){
			String tool = toolNames[i];
			if(tool.equalsIgnoreCase("NiCad")){
				verifyNiCad();
			}
			else if(tool.equalsIgnoreCase("Simian")){
				verifySimian();
			}
			else if(tool.equalsIgnoreCase("SimScan")){
				verifySimScan();
			}
			else if(tool.equalsIgnoreCase("Scorpio")){
				verifyScorpio();
			}
			else if(tool.equalsIgnoreCase("CloneDigger")){
				verifyCloneDigger();
			}
		}
	}
	
	public int getTaskCount(){
		int i = 0;
		try{
			// One task per tool and mutant base, so 3 tools and 4 bases give 12; any exception,
			// including a null toolNames, is printed and 0 is returned.
			i = toolNames.length * MutantSearch.getInstance().getMutantBaseCount();
		}catch(Exception e){
			e.printStackTrace();
		}
		return i;
	}
	/**
	 * Returns the field itself, which the next startVerification clears and refills.
	 */
	public TreeMap<String, TreeMap<String, Integer>> getKillResults() {
		return killResults;
	}
	private int verifyCloneDigger(){
		int status = 1;
		//run the CloneDigger tool: many files given at a time
		
		CloneDiggerRunner instance = CloneDiggerRunner.getInstance();
		// All mutant directories go to the tool in one call; a non-zero status ends the method
		// before any result is stored.
		status = instance.runTool(mutantDirs);
		if(status!=0){
			System.out.println("running CloneDigger failed");
			return status;
		}
		
		//TODO: do not hardcode
				String[] resultFiles = new String[mutantDirs.length];
				String[] baseNames = null;
				try {
					baseNames = MutantSearch.getInstance().
							getMutantBaseNames();
				} catch (Exception e) {
					e.printStackTrace();
				}
				for (int j = 0; j < baseNames.length; j++) {
		
					// With location "/m", base name "a" and report suffix "S", this is "/m/aS/",
					// and the raw report and result XML both sit in that directory.
					String outputDirName = mutantsBaseLocation + "/"
							+ baseNames[j] + instance.getReportDirSuffix() + "/";
					
					String inFile = outputDirName + instance.getReportFileName();
					String outFile = outputDirName + instance.getResultXMLFileName();

					resultFiles[j] = outFile;//XML file
					System.out.println("inFile=" + inFile);
					System.out.println("outFile=" + outFile);
					
					//format the result
					CloneResultFormatter.getInstance().formatResult("CloneDigger", inFile, outFile);
				}
		try {
			// resultFiles holds one path per base name, in the order getMutantBaseNames gives
			// them.
			TreeMap<String, Integer> killMap = MutantSearch.getInstance().killMutants(resultFiles);
			killResults.put("CloneDigger", killMap);
		} catch (Exception e) {
				e.printStackTrace();
		}
	
		return status;
	}
	
	
	private int verifyScorpio(){
		int status = 1;
		//run the Scorpio tool: many files given at a time
		
		ScorpioRunner instance = ScorpioRunner.getInstance();
		// Same flow as CloneDigger: any non-zero status counts as a failure.
		status = instance.runTool(mutantDirs);
		if(status!=0){
			System.out.println("running Scorpio failed");
			return status;
		}
		
		//TODO: do not hardcode
				String[] resultFiles = new String[mutantDirs.length];
				String[] baseNames = null;
				try {
					baseNames = MutantSearch.getInstance().
							getMutantBaseNames();
				} catch (Exception e) {
					e.printStackTrace();
				}
				for (int j = 0; j < baseNames.length; j++) {
		
					String outputDirName = mutantsBaseLocation + "/"
							+ baseNames[j] + instance.getReportDirSuffix() + "/";
					
					String inFile = outputDirName + instance.getReportFileName();
					String outFile = outputDirName + instance.getResultXMLFileName();

					resultFiles[j] = outFile;//XML file
					System.out.println("inFile=" + inFile);
					System.out.println("outFile=" + outFile);
					
					//format the result
					CloneResultFormatter.getInstance().formatResult("Scorpio", inFile, outFile);
				}
		try {
			TreeMap<String, Integer> killMap = MutantSearch.getInstance().killMutants(resultFiles);
			killResults.put("Scorpio", killMap);
		} catch (Exception e) {
				e.printStackTrace();
		}
	
		return status;
	}
	
	private int verifySimian(){
		int status = 1;
		//run the Simian tool: many files given at a time
		
		SimianRunner instance = SimianRunner.getInstance();
		status = instance.runTool(mutantDirs);
		// the Simian runner reports a finished run with exit value 0 (no clone) or 1 (clones)
		if(status>1){
			System.out.println("running Simian failed");
			return status;
		}
		
		//TODO: do not hardcode
		String[] resultFiles = new String[mutantDirs.length];
		String[] baseNames = null;
		try {
			baseNames = MutantSearch.getInstance().
					getMutantBaseNames();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int j = 0; j < baseNames.length; j++) {

			String outputDirName = mutantsBaseLocation + "/"
					+ baseNames[j] + instance.getReportDirSuffix() + "/";
			
			String inFile = outputDirName + instance.getReportFileName();
			String outFile = outputDirName + instance.getResultXMLFileName();

			resultFiles[j] = outFile;//XML file
			
			//format the result
			CloneResultFormatter.getInstance().formatResult("Simian", inFile, outFile);
		}
try {
	TreeMap<String, Integer> killMap = MutantSearch.getInstance().killMutants(resultFiles);
	killResults.put("Simian", killMap);
} catch (Exception e) {
		e.printStackTrace();
}
	
		return status;
		
	}
	
	private int verifySimScan(){
		int status = 1;
		//run the SimScan tool: many files given at a time
		
		SimScanRunner instance = SimScanRunner.getInstance();
		status = instance.runTool(mutantDirs);
		// Any non-zero status skips formatting and leaves no SimScan entry.
		if(status!=0){
			System.out.println("running SimScan failed");
			return status;
		}
		
		//TODO: do not hardcode
		String[] resultFiles = new String[mutantDirs.length];
		String[] baseNames = null;
		try {
			baseNames = MutantSearch.getInstance().
					getMutantBaseNames();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int j = 0; j < baseNames.length; j++) {

			String outputDirName = mutantsBaseLocation + "/"
					+ baseNames[j] + instance.getReportDirSuffix() + "/";
			
			String inFile = outputDirName + instance.getReportFileName();
			String outFile = outputDirName + instance.getResultXMLFileName();

			resultFiles[j] = outFile;//XML file
			
			//format the result
			CloneResultFormatter.getInstance().formatResult("SimScan", inFile, outFile);
		}
try {
	TreeMap<String, Integer> killMap = MutantSearch.getInstance().killMutants(resultFiles);
	killResults.put("SimScan", killMap);
} catch (Exception e) {
		e.printStackTrace();
}
	
		return status;
		
	}
	
	private int verifyNiCad(){
		int status = 1;
		String suffix = "-0.3.xml";// NiCad generates this as the result
		//run the NiCad tool: many files given at a time
		try{
			
			// Everything below is in one try, so any exception, including from runTool, is printed
			// and the current status is returned.
			status = NiCadRunner.getInstance().runTool(mutantDirs);
			if(status!=0){
				System.out.println("running NiCad failed");
				return status;
			}
					//TODO: do not hardcode
					String[] mutantBaseNames = MutantSearch.getInstance().
							getMutantBaseNames();
					// No formatter step: the path built below points straight at the tool's own
					// XML output.
					String[] resultFiles = new String[mutantBaseNames.length];
					for (int j = 0; j < mutantBaseNames.length; j++) {
						String mutantBaseName = mutantBaseNames[j];
						// With location "/m", name "a", granularity G and rename option R, this reads
						// "/m/a_G-R-clones/a_G-R-clones-0.3.xml".
						String resultDirName = mutantBaseName + "_"
								+ NiCadRunner.getInstance().getGranularity() + "-"
								+ NiCadRunner.getInstance().getRenameOption() + "-clones";
						String resultXMLfileName = resultDirName + suffix;
						String resultXMLfilePath = mutantsBaseLocation +
								"/" + resultDirName + "/" + resultXMLfileName;
								resultFiles[j] = resultXMLfilePath;
								System.out.println("result file:"+resultXMLfilePath);
					}
					
				// If this throws after a successful run, status is still 0 but no NiCad entry is
				// stored.
				TreeMap<String, Integer> killMap = MutantSearch.getInstance().killMutants(resultFiles);
				killResults.put("NiCad", killMap);
		}catch(Exception e){
			System.err.println("exception from verifyNiCad()");
			e.printStackTrace();
		}
		return status;
	}
}
