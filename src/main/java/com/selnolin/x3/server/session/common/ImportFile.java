/*
 * Holds the state of one file during import: the file, the room it is presumed to belong to, a
 * directory listing, an outcome code and flags, when it was added and where it was moved.
 */
package com.selnolin.x3.server.session.common;

import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.server.room.common.Room;

import java.io.File;
import java.util.Calendar;

public class ImportFile extends TableContent {

	private File file;
	private Room room;
	private File[] dirFiles;
	private int typeError = -1;
	private Calendar addedTime = null;
	

	public Calendar getAddedTime() {
		return addedTime;
	}

	public void setAddedTime(Calendar addedTime) {
		this.addedTime = addedTime;
	}
	

	public int getTypeError() {
		return typeError;
	}

	public void setTypeError(int typeError) {
		this.typeError = typeError;
	}


	/**
	 * At most one of doublon, error and unknown is true, because each setter clears the other two;
	 * passing false to any setter clears all three.
	 */
	private boolean doublon = false;
	private boolean error = false;
	
	private boolean unknown = false; // unrecognized site 

	/**
	 * Keeps the given array itself, not a copy.
	 */
	public ImportFile(File file, Room presumedRoom, File[]dirFiles){
		setFile(file);
		room = presumedRoom;
		this.dirFiles = dirFiles;
		
	}
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public Room getRoom() {
		return room;
	}
	public void setRoom(Room room) {
		this.room = room;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Two instances are equal when their absolute paths match, so a relative and an absolute
		// File naming the same location compare equal. The result is false when this file is null
		// or obj is not an ImportFile.
		if (obj ==null || this.getFile()==null)
			 return false; 
		else {
			if (obj instanceof ImportFile && ((ImportFile)obj).getFile().getAbsolutePath().equals(this.getFile().getAbsolutePath())){
				return true;
			}
			else
				return false;
		}
	}
	public File[] getDirFiles() {
		return dirFiles;
	}
	public void setDirFiles(File[] dirFiles) {
		this.dirFiles = dirFiles;
	}
	public boolean isDoublon() {
		return doublon;
	}
	public void setDoublon(boolean doublon) {
		this.doublon = doublon;
		this.error = false;
		this.unknown = false;
	}
	
	public boolean isError() {
		return error;
	}
	public void setError(boolean error) {
		this.error = error;
		this.doublon = false;
		this.unknown = false;
	}
	public boolean isUnknown() {
		return unknown;
	}
	public void setUnknown(boolean unknown) {
		this.unknown = unknown;
		this.error = false;
		this.doublon = false;
	}
	
	private File movedFile = null;
	public File getMovedFile() {
		return movedFile;
	}


	public void setMovedFile(File movedFile) {
		this.movedFile = movedFile;
	}
	
	
}
