/*
 * Holds five element texts that GradeAlbumTask.paras copies from the reply; absent elements stay
 * null.
 */
package org.velreren.android.corejar.thread.impl;

public class GradeAlbumTask$XmlGrade{
		public String score;
		public String album_id;
		public String status;
		public String respcode;
		public String voters;
	}
