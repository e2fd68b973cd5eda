// Stand-in for zf.tools.toolslibrary.json.IUserClass (the maker's library, not served):
// marks a bean that FJson fills from a JSON object.
package zf.tools.toolslibrary.json;

public interface IUserClass {
}
