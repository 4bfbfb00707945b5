/*
 * Carries the two results of parsing one album reply, filled in by IfaceGetAlbumTask.paras, plus a
 * link back to that task.
 */
package org.velreren.android.corejar.thread.impl;

import hessian.ViewObject;
import hessian._A;

public class IfaceGetAlbumTask$Data {
	public _A tmp;
	public ViewObject mViewObject;
	final IfaceGetAlbumTask task;

	public IfaceGetAlbumTask$Data(IfaceGetAlbumTask task) {
		this.task = task;
	}
}
