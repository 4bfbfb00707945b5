/*
 * Holds a raw list of album ids; it is null until assigned.
 */
package org.velreren.android.corejar.model;

import java.util.List;

public class UgcCardCommonInfo{
	
	public List albumIdList;
}
