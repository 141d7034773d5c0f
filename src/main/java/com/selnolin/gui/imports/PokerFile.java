package com.selnolin.gui.imports;

import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;

/**
 * Table row for one hand-history location, with recursive file and folder counts.
 */
public class PokerFile extends TableContent {

	private File file;

	public PokerFile(File file){
		setFile(file);
	}

	/**
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * @param file the file to set
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Two rows are equal when they point at the same File, whatever their counts are.
	 */
	public boolean equals(Object obj){
		if(obj!=null && obj instanceof PokerFile && ((PokerFile)obj).getFile().equals(getFile())){
			return true;
		}

		return false;
	}
	int nbFiles = 0;
	int nbFolders = 0;

	/**
	 * Counters are reset first, so calling this again does not add to the old totals. The root
	 * itself is not counted. A root holding a/ with two files plus one file gives 1 folder and 3
	 * files.
	 */
	public void countFiles(){
		nbFiles = 0;
		nbFolders = 0;

		File[] files = file.listFiles();
		if(files == null){
			return;
		}

		for(File f : files){
			count(f);
		}
	}

	private void count(File f){
		try{
			if(f.isDirectory()){
				nbFolders++;

				for(File f2 : f.listFiles()){
					count(f2);
				}
			}else{
				nbFiles++;
			}
		}catch(Exception e){
			SelnolinUtils.error(e.getMessage(), e);
		}
	}

	/**
	 * @return the nbFiles
	 */
	public int getNbFiles() {
		return nbFiles;
	}

	/**
	 * @param nbFiles the nbFiles to set
	 */
	public void setNbFiles(int nbFiles) {
		this.nbFiles = nbFiles;
	}

	/**
	 * @return the nbFolders
	 */
	public int getNbFolders() {
		return nbFolders;
	}

	/**
	 * @param nbFolders the nbFolders to set
	 */
	public void setNbFolders(int nbFolders) {
		this.nbFolders = nbFolders;
	}
}
