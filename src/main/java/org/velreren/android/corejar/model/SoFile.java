/*
 * Describes one native library download: name, URL and checksum text, all null until set.
 */
package org.velreren.android.corejar.model;

public class SoFile {
	/**
	 * so文件
	 */
	public String name_so = null;
	public String url_so = null;
	public String crc_so = null;
}
