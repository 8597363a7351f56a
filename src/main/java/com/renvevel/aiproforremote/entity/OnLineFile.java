/*
 * Holds one file entry: its name, start time, size text, dimensions, HDR value and FileType, and
 * lets entries be serialized and sorted. Ordering uses a timestamp taken from the file name, with
 * the start time text as fallback. Equality goes by file name alone.
 */
package com.renvevel.aiproforremote.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OnLineFile implements Serializable ,Comparable<OnLineFile>
{
	private String filename;
	private String starttime;
	private String filesize;
	private int length;
	private int width;
	private int height=0;
	private int HDR;
	/**
	 * Stays UNDEFINE until setType is called.
	 */
	private FileType type=FileType.UNDEFINE;

	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getFilesize() {
		return filesize;
	}
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getHDR() {
		return HDR;
	}
	public void setHDR(int hDR) {
		HDR = hDR;
	}
	public FileType getType() {
		return type;
	}
	/**
	 * Strips the B.MP4 suffix and DF_ prefix and parses the rest as yyyyMMdd_HHmmss in the default
	 * time zone, so DF_20160101_143220B.MP4 becomes 20160101_143220. If that fails, it parses the
	 * start time as yyyy-MM-dd HH:mm:ss. If that also fails, or the start time is null, it returns
	 * 0.
	 */
	public long getTime()
	{
		String temp=getFilename().replace("B.MP4","");
		temp=temp.replace("DF_", "");
		SimpleDateFormat s=new SimpleDateFormat("yyyyMMdd_HHmmss");
		long time=0;
		try {
			Date d=s.parse(temp);
			time=d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			s=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				time=s.parse(getStarttime()).getTime();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return time;
	}
	public void setType(FileType type) {
		this.type = type;
	}


	/**
	 * Two entries are equal when their file names match, whatever their other fields hold.
	 */
	@Override
	public boolean equals(Object o)
	{
		OnLineFile file=(OnLineFile) o;

		return file.getFilename().equals(getFilename());
	}

	/**
	 * Both times are re-parsed on every call. For example, if this file is at 10:00 and the other
	 * at 11:00, sub is negative and 1 is returned, placing this file after the other.
	 */
	@Override
	public int compareTo(OnLineFile another) {
		// Sorts newest first; equal times return 0, so the ordering is not consistent with equals.
		long sub=getTime()-another.getTime();
		if(sub<0)
		{
			return 1;
		}else if(sub>0)
		{
			return -1;
		}
		return 0;
	}

}
