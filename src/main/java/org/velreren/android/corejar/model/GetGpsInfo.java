/*
 * Plain holder for a response with a reason text, a response code, a total and two untyped lists;
 * the lists start empty and are public, so callers add and cast elements themselves.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

/**
 * 按位置获取的推荐结果：分类权重与专辑列表
 */
public class GetGpsInfo {
	private String reason;
	private int respcode;
	private int total;
	/** SearchResult.Weight 列表 */
	public ArrayList wObjList = new ArrayList();
	/** hessian.AlbumItem 列表 */
	public ArrayList aObjList = new ArrayList();

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getRespcode() {
		return respcode;
	}

	public void setRespcode(int respcode) {
		this.respcode = respcode;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
