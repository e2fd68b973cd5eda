// Stand-in for zf.tools.toolslibrary.sqlite.IBean (the maker's library, not served):
// a bean that DBAdapter stores, with its column constraints and indexes.
package zf.tools.toolslibrary.sqlite;

import java.util.HashMap;

public interface IBean {
    /** Column name -> constraints: "_pk" primary key, "_a" autoincrement. */
    HashMap<String, String[]> getFieldConstraint();

    /** Index name -> {"col1,col2"[, kind e.g. "INDEX"]}. */
    HashMap<String, String[]> getFieldIndex();
}
