/*
 * Serializable holder of public fields; nothing here reads or sets them.
 */
package hessian;

import java.io.Serializable;

public class _SC implements Serializable {
	public int _id;
	public int s;
	public String _t;
	public String desc;
	public String _img;
	public String _img_s;
	public String u_t;
	
	public _SC(){
	}
}
