/*
 * Holds a node with an id, a name, two icon URLs, a parent of the same type and an untyped child
 * list, and prints it only in debug mode.
 */
package hessian;

import java.io.Serializable;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;

public class _C implements Serializable {
    public String _id;
    public String _n;
    public String url_ico2_select;
    public String url_ico2_un_select;
    public _C _p;
    public List _c;

    @Override
    public String toString() {
        if (!DebugLog.isDebug()) {
            return "";
        }
		// Null icon URLs print as empty text, while a null _id or _n prints as null. Leaving out
		// _p keeps the dump from looping if children in _c point back to this node.
		StringBuffer buf = new StringBuffer("_C <");
        buf.append("_id").append(":").append(_id).append(", ")
                .append("_n").append(":").append(_n).append(", ")
                .append("url_ico2_select").append(":")
                .append(url_ico2_select == null ? "" : url_ico2_select).append(", ")
                .append("url_ico2_un_select").append(":")
                .append(url_ico2_un_select == null ? "" : url_ico2_un_select).append(", ")
                .append("_c").append(":").append(_c)
                .append(">");
        return buf.toString();
    }

}
