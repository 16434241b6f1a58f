/*
 * Runs a set of clone-detection tools over mutant directories and counts which mutants each tool
 * detects, through one shared instance. Callers set the mutant XML path first, then the base
 * location, whose directories are built from the MutantSearch that the XML path created, then the
 * tool names. startVerification runs each named tool, turns each tool's per-mutant report into a
 * result file, and hands those files to MutantSearch.killMutants. The returned maps are kept per
 * tool in killResults, which getKillResults returns.
 */
package controllers;

import java.util.TreeMap;

import teldaTia.CloneDiggerRunner;
import teldaTia.NiCadRunner;
import teldaTia.ScorpioRunner;
import teldaTia.SimScanRunner;
import teldaTia.SimianRunner;

import utils.CloneResultFormatter;

public class RecallVerifier {

	private String mutantsXMLfilePath = null;
	private String mutantsBaseLocation = null;
	private String [] toolNames = null;
	private String resultFilesLocation = null;
	/**
	 * Created lazily by getInstance and shared by every caller, so settings made on one reference
	 * are seen by VerificationWorker.
	 */
	private static RecallVerifier verifier = null;
	/**
	 * Stays null if MutantSearch.getInstance throws, and computeMutantDirectories dereferences it.
	 */
	private MutantSearch mutantSearch = null;
	/**
	 * Full paths, one per mutant base name, passed unchanged to every tool runner.
	 */
	private String[] mutantDirs = null;
	/**
	 * Maps a tool name such as "Simian" to the map that killMutants returned for that tool's
	 * result files.
	 */
	private TreeMap<String, TreeMap<String, Integer> > killResults = null;
	
	/**
	 * constructor
	 */
	private RecallVerifier(){
		super();	
		// Created once; each startVerification clears and refills this same map, so a map taken
		// earlier from getKillResults changes with it.
		killResults = new TreeMap<String, TreeMap<String, Integer>>();
	}
	
	public static RecallVerifier getInstance(){		
		if( verifier == null )
			verifier = new RecallVerifier();		
		return verifier;
	}
	
	public void setMutantXMLfilePath(String path){
		mutantsXMLfilePath = path;
		
		// MutantSearch reads the file name statically, so it must be set before getInstance builds
		// the instance; on failure only a stack trace is printed.
		MutantSearch.setMutantFileName(mutantsXMLfilePath);
		try {
			this.mutantSearch = MutantSearch.getInstance();
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	public void setMutantBaseLocation(String path){
		this.mutantsBaseLocation = path;
		// Computed only here, so a new XML path has no effect on the directories until the base
		// location is set again.
		this.mutantDirs = this.computeMutantDirectories();
	}
	
	private String[] computeMutantDirectories(){
		String[] mutantBaseDirNames = this.mutantSearch.getMutantBaseNames();
		for( int i = 0; i < mutantBaseDirNames.length; i++ ){
			// For example, location "/data/m" and name "mut1" give "/data/m/mut1".
			mutantBaseDirNames[i] = this.mutantsBaseLocation + "/" + mutantBaseDirNames[i];
		}
		return mutantBaseDirNames;
	}
	
	public void setToolNames(String [] names){
		toolNames = names;
	}
	
	public void setResultFilesLocation(String path){
		resultFilesLocation = path;
	}
	
	public void startVerification(){
		// Earlier results are dropped; a tool whose run fails gets no entry in the new results.
		this.killResults.clear();
		for( int i = 0; i < toolNames.length; i++ ){
			String name = toolNames[i];
			// Tools run one after another in array order, names matched ignoring case; an
			// unmatched name is skipped without a message.
			if( name.equalsIgnoreCase("NiCad") )
				this.verifyNiCad();
			else if( name.equalsIgnoreCase("Simian") )
				this.verifySimian();
			else if( name.equalsIgnoreCase("SimScan") )
				this.verifySimScan();
			else if( name.equalsIgnoreCase("Scorpio") )
				this.verifyScorpio();
			else if( name.equalsIgnoreCase("CloneDigger") )
				this.verifyCloneDigger();				
		}			
	}
	
	public int getTaskCount(){
		int count = 0;
		try {
			// Counts every entry of toolNames, including names startVerification skips; stays 0 if
			// MutantSearch throws.
			count = this.toolNames.length * MutantSearch.getInstance().getMutantBaseCount();
		} catch (Exception e) {			
			e.printStackTrace();
		}
		
		return count;
	}
	
	public TreeMap<String, TreeMap<String, Integer> > getKillResults(){
		return this.killResults;
	}
	
	private int verifyCloneDigger(){

		int exitVal = 1;
		CloneDiggerRunner runner = CloneDiggerRunner.getInstance();
		exitVal = runner.runTool(this.mutantDirs);
		// Any non-zero exit stops here, before reports are formatted or results stored.
		if( exitVal != 0 ){
			System.out.println("running CloneDigger failed");
			return exitVal;
		}
		
		String [] resultFiles = new String [this.mutantDirs.length];
		String [] mutNames = null;
		try {
			mutNames = MutantSearch.getInstance().getMutantBaseNames();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Each mutant's report sits in base location + "/" + base name + report suffix + "/"; the
		// formatted file is written beside it, and resultFiles keeps the same index as the mutant
		// name.
		for( int i = 0; i < mutNames.length; i++ ){
			String path = this.mutantsBaseLocation + "/" + mutNames[i] + runner.getReportDirSuffix() + "/";
			String inFilePath = path + runner.getReportFileName();
			String outFilePath = path + runner.getResultXMLFileName();
			resultFiles[i] = outFilePath;
			System.out.println("inFile=" + inFilePath);		
			System.out.println("outFile=" + outFilePath);
			CloneResultFormatter.getInstance().formatResult("CloneDigger", inFilePath, outFilePath);
		}	
		
		try {
			// All result files go to killMutants in one call; its map replaces any earlier entry
			// for this tool.
			TreeMap<String, Integer> result = MutantSearch.getInstance().killMutants(resultFiles);
			this.killResults.put("CloneDigger", result);			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return exitVal;
	}
	
	private int verifyScorpio(){

		int exitVal = 1;
		ScorpioRunner runner = ScorpioRunner.getInstance();
		exitVal = runner.runTool(this.mutantDirs);
		// Same flow as verifyCloneDigger, only with the Scorpio runner and formatter key.
		if( exitVal != 0 ){
			System.out.println("running Scorpio failed");
			return exitVal;
		}
		
		String [] resultFiles = new String [this.mutantDirs.length];
		String [] mutNames = null;
		try {
			mutNames = MutantSearch.getInstance().getMutantBaseNames();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		for( int i = 0; i < mutNames.length; i++ ){
			String path = this.mutantsBaseLocation + "/" + mutNames[i] + runner.getReportDirSuffix() + "/";
			String inFilePath = path + runner.getReportFileName();
			String outFilePath = path + runner.getResultXMLFileName();
			resultFiles[i] = outFilePath;
			System.out.println("inFile=" + inFilePath);		
			System.out.println("outFile=" + outFilePath);
			CloneResultFormatter.getInstance().formatResult("Scorpio", inFilePath, outFilePath);
		}	
		
		try {
			TreeMap<String, Integer> result = MutantSearch.getInstance().killMutants(resultFiles);
			this.killResults.put("Scorpio", result);			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return exitVal;
	}
	
	private int verifySimian(){
		int exitVal = 1;
		SimianRunner runner = SimianRunner.getInstance();			
		exitVal = runner.runTool(this.mutantDirs);
		// the Simian runner reports a finished run with exit value 0 (no clone) or 1 (clones)
		if( exitVal > 1 ){
			System.out.println("running Simian failed");
			return exitVal;
		}
				
		// Exit values 0 and 1 both reach this point, so this method can return 1 after storing
		// results.
		String [] resultFiles = new String [this.mutantDirs.length];
		String [] mutNames = null;
		try {
			mutNames = MutantSearch.getInstance().getMutantBaseNames();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		for( int i = 0; i < mutNames.length; i++ ){
			String path = this.mutantsBaseLocation + "/" + mutNames[i] + runner.getReportDirSuffix() + "/";
			String inFilePath = path + runner.getReportFileName();
			String outFilePath = path + runner.getResultXMLFileName();
			resultFiles[i] = outFilePath;
			CloneResultFormatter.getInstance().formatResult("Simian", inFilePath, outFilePath);
		}	
		
		try {
			TreeMap<String, Integer> result = MutantSearch.getInstance().killMutants(resultFiles);
			this.killResults.put("Simian", result);			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return exitVal;
	}

	private int verifySimScan(){

		SimScanRunner runner = SimScanRunner.getInstance();
		int exitVal = runner.runTool(this.mutantDirs);		
		// Same flow as the other tools, with success meaning exit value 0 and no report paths
		// printed.
		if( exitVal != 0 ){
			System.out.println("running SimScan failed");
			return exitVal;
		}
		
		String [] resultFiles = new String [this.mutantDirs.length];
		String [] mutNames = null;
		try {
			mutNames = MutantSearch.getInstance().getMutantBaseNames();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		for( int i = 0; i < mutNames.length; i++ ){
			String path = this.mutantsBaseLocation + "/" + mutNames[i] + runner.getReportDirSuffix() + "/";
			String inFilePath = path + runner.getReportFileName();
			String outFilePath = path + runner.getResultXMLFileName();
			resultFiles[i] = outFilePath;
			CloneResultFormatter.getInstance().formatResult("SimScan", inFilePath, outFilePath);
		}	
		
		try {
			TreeMap<String, Integer> result = MutantSearch.getInstance().killMutants(resultFiles);
			this.killResults.put("SimScan", result);			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return exitVal;
	}
	
	private int verifyNiCad(){
		
		int exitVal = 1;
		// Appended to NiCad's result directory name to get the file name inside that directory.
		String resultFileSuffix = "-0.3.xml";
		try {
			exitVal = NiCadRunner.getInstance().runTool(this.mutantDirs);
			if( exitVal != 0 ){
				System.out.println("running NiCad failed");
				return exitVal;
			}
			String [] baseNames = MutantSearch.getInstance().getMutantBaseNames();
			String [] resultFiles = new String [baseNames.length];
			for( int i = 0; i < baseNames.length; i++ ){
				String name = baseNames[i];
				// If granularity were "functions" and the rename option "blind", mutant "mut1"
				// gives "<base>/mut1_functions-blind-clones/mut1_functions-blind-clones-0.3.xml";
				// NiCad files go to killMutants without CloneResultFormatter.
				String resultDirName = name + "_" + NiCadRunner.getInstance().getGranularity() + "-" 
						+ NiCadRunner.getInstance().getRenameOption() + "-clones";
				String resultFileName = resultDirName + resultFileSuffix;
				String resultFilePath = this.mutantsBaseLocation + "/" + resultDirName + "/" + resultFileName;
				resultFiles[i] = resultFilePath;					
				System.out.println("result file:" + resultFilePath);
			}
			
			TreeMap<String, Integer> result = MutantSearch.getInstance().killMutants(resultFiles);
			this.killResults.put("NiCad", result);
			
		} catch (Exception e) {
			System.err.println("exception from verifyNiCad()");
			e.printStackTrace();
		}
		return exitVal;
	}

}
