/*
 * Holds a search tag's name and id. The fields are public and also have setters and getters, so
 * either path reads the same values.
 */
package org.velreren.android.corejar.model;

public class SearchTag {
		public String tagname;
		public String tagid;
		public void setTagName(String _tagname){
			tagname = _tagname;
		}
		public String getTagName(){
			return tagname;
		}
		
		public void setTagId(String _tagid){
			tagid = _tagid;
		}
		public String getTagId(){
			return tagid;
		}
}
