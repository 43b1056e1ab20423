/*
 * Declares one method, getIndex, for types that report an integer index.
 */
package tower.map;

public interface IndexProvider {

    int getIndex();

}
